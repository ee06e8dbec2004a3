/*
 * Saved frame for ConnectCoordinator.bringUp, keeping the resolved connection, a start time in
 * milliseconds and the input across suspension points.
 */
package app.vpn;

import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for [ConnectCoordinator.bringUp]; holds the state that
 * survives across its suspension points.
 */
public final class ResolveContinuation2 extends ContinuationImpl {
    public ResolvedConnection connection;
    public long startedAtMs;
    public Object input;
    public final ConnectCoordinator outer;
    public Object result;
    public int continuationState;

    public ResolveContinuation2(ConnectCoordinator connectCoordinator, ContinuationImpl continuation) {
        super(continuation);
        this.outer = connectCoordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Records the resumed value, sets the top bit of continuationState, and re-enters bringUp
        // with a null first argument and this frame.
        this.continuationState |= Integer.MIN_VALUE;
        return this.outer.bringUp(null, this);
    }
}
