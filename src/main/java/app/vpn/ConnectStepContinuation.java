/*
 * Keeps the state of WireGuardEngine.connect across suspensions: the resume label, the result
 * delivered on resume, the engine and a pending value.
 */
package app.vpn;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectStepContinuation extends ContinuationImpl {
    public bj.r_2 pending;
    public Object result;
    public int label;
    public WireGuardEngine engine;
    public final WireGuardEngine owner;

    public ConnectStepContinuation(WireGuardEngine owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resume, so connect reuses this object instead of wrapping it in a
        // new continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(this);
    }
}
