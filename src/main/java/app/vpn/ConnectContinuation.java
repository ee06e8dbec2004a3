/*
 * Saved frame for ConnectCoordinator.resolveAndConnect: its public fields carry that method's
 * locals between suspension points, and resuming it re-enters the method.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.Serializable;

/**
 * Continuation for [ConnectCoordinator.resolveAndConnect]; holds the state
 * that survives across its suspension points.
 */
public final class ConnectContinuation extends ContinuationImpl {
    public ConnectCoordinator owner;
    public Object value;
    public String serverName;
    public int step;
    public Serializable next;
    public int state;

    public final ConnectCoordinator outer;
    public Object result;

    public ConnectContinuation(ConnectCoordinator connectCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.outer = connectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Stores the resumed value, sets the top bit of state, and re-enters resolveAndConnect
        // with a null first argument and this frame.
        this.state |= Integer.MIN_VALUE;
        return this.outer.resolveAndConnect(null, this);
    }
}
