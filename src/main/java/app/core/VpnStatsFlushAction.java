package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;


public final class VpnStatsFlushAction extends SuspendLambda implements Function2 {
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VpnStatsFlushAction(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance per call through create; the scope passed in is not stored.
        return ((VpnStatsFlushAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            // With no sessionStore set the flush is skipped, so the stored streak stays as it is.
            vpnUsageRepositoryFromVpnUsageTracker.resetStreakIfBroken();
        }
        return Unit.INSTANCE;
    }

    public VpnStatsFlushAction(int i, Continuation completion) {
        super(i, completion);
    }
}
