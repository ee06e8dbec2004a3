package app.premium;

import vpn.state.ConnectionSnapshot;
import core.ValuePair;
import functions.TripleValueAction;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PremiumStatusWithConnection extends SuspendLambda implements TripleValueAction {
    public PremiumStatus status;
    public ConnectionSnapshot snapshot;

    public PremiumStatusWithConnection(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Builds a new instance per call, so separate calls never share status or snapshot.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PremiumStatusWithConnection premiumStatusWithConnection = new PremiumStatusWithConnection(3, (Continuation) obj3);
        premiumStatusWithConnection.status = (PremiumStatus) obj;
        premiumStatusWithConnection.snapshot = (ConnectionSnapshot) obj2;
        return premiumStatusWithConnection.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only the state is kept from the snapshot, paired with the status.
        return new ValuePair(status, snapshot.state);
    }
}
