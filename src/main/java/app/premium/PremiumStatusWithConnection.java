/*
 * Suspend lambda of three arguments that pairs a PremiumStatus with the state field of a
 * ConnectionSnapshot and returns both as a ValuePair.
 */
package app.premium;

import vpn.state.ConnectionSnapshot;
import core.UnitValue;
import core.ValuePair;
import functions.TripleValueAction;
import resume.ResumeHandle;
import runtime.Outcomes;
import taskstate.SuspendState;
import tasks.SuspendBlock;

public final class PremiumStatusWithConnection extends SuspendBlock implements TripleValueAction {
    public PremiumStatus status;
    public ConnectionSnapshot snapshot;

    public PremiumStatusWithConnection(int arity, ResumeHandle continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // A new instance per call keeps the two fields from leaking between concurrent
        // invocations; the third argument is the continuation.
        PremiumStatusWithConnection premiumStatusWithConnection = new PremiumStatusWithConnection(3, (ResumeHandle) obj3);
        premiumStatusWithConnection.status = (PremiumStatus) obj;
        premiumStatusWithConnection.snapshot = (ConnectionSnapshot) obj2;
        return premiumStatusWithConnection.invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        Outcomes.throwOnFailure(obj);
        // Nothing suspends here; a null snapshot makes this line throw NullPointerException.
        return new ValuePair(status, snapshot.state);
    }
}
