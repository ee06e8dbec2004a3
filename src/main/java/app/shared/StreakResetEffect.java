/*
 * Coroutine body that asks the usage repository to zero the current streak once the last connect
 * is more than one calendar day old. It does nothing until VpnUsageTracker.repository is set.
 */
package app.shared;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class StreakResetEffect extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    /**
     * Each run gets a fresh instance bound to the given continuation.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new StreakResetEffect(2, continuation);
    }

    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        return ((StreakResetEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        VpnUsageRepository vpnUsageRepository = VpnUsageTracker.repository;
        if (vpnUsageRepository != null) {
            // The day arithmetic lives in resetStreakIfBroken and daysBetween.
            vpnUsageRepository.resetStreakIfBroken();
        }
        return Unit.INSTANCE;
    }

    public StreakResetEffect(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
