package de.blinkt.openvpn.activities;


import basics.FailureResult;
import billing.SubscriptionStatus;
import app.core2.Config;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Reports whether the subscription status is PAID. A FailureResult from the read gives false, so
 * an error counts as not paid.
 */
public final class PaidStatusCoroutine extends SuspendLambda implements Function2 {
    public Object scope;

    public PaidStatusCoroutine(int i3, Continuation continuation) {
        super(i3, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Always built with arity 2, whatever value the first instance was given.
        PaidStatusCoroutine paidStatusCoroutine = new PaidStatusCoroutine(2, continuation);
        paidStatusCoroutine.scope = obj;
        return paidStatusCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaidStatusCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope workScope = (CoroutineScope) this.scope;
        try {
            obj = Boolean.valueOf(Config.INSTANCE.status() == SubscriptionStatus.PAID);
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        if (obj instanceof FailureResult) {
            return bool;
        }
        return obj;
    }
}
