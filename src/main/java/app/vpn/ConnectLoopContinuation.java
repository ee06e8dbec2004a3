/*
 * Keeps the locals of EnginePrewarmer.warmAndAwait across its suspension points: service class,
 * action, connection, timeout, context and a pending value, plus the resume label and result.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectLoopContinuation extends ContinuationImpl {
    public Object serviceClass;
    public Object action;
    public bj.r_2 pending;
    public ProxyServiceConnection connection;
    public long timeoutMs;
    public Object result;
    public int label;
    public Object context;
    public final EnginePrewarmer owner;

    public ConnectLoopContinuation(EnginePrewarmer owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, so warmAndAwait continues from the saved label and the
        // fields above.
        this.label |= Integer.MIN_VALUE;
        return this.owner.warmAndAwait(null, null, 0L, this);
    }
}
