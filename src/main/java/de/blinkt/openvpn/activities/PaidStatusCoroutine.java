/*
 * Coroutine body that reports, as a Boolean, whether Config's subscription status is PAID. Any
 * throwable from the status lookup is passed to o4_2.f, and a FailureResult outcome turns into
 * false instead of propagating.
 */
package de.blinkt.openvpn.activities;

import com.google.android.gms.internal.measurement.o4_2;

import basics.FailureResult;
import basics.UnitValue;
import billing.SubscriptionStatus;
import app.core2.Config;
import continuation.ContinuationHandle;
import coroutine.SuspendBody;
import lambdas.Lambda2;
import scope.WorkScope;
import suspension.SuspendState;

public final class PaidStatusCoroutine extends SuspendBody implements Lambda2 {
    public Object scope;

    public PaidStatusCoroutine(int i3, ContinuationHandle continuation) {
        super(i3, continuation);
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        // create always builds the copy with the value 2, whatever value this instance was built
        // with, and stores the scope on it.
        PaidStatusCoroutine paidStatusCoroutine = new PaidStatusCoroutine(2, continuation);
        paidStatusCoroutine.scope = obj;
        return paidStatusCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke runs the fresh copy to completion right away; the body has no suspension points.
        return ((PaidStatusCoroutine) create((WorkScope) obj, (ContinuationHandle) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        WorkScope workScope = (WorkScope) this.scope;
        try {
            obj = Boolean.valueOf(Config.INSTANCE.status() == SubscriptionStatus.PAID);
        } catch (Throwable th) {
            obj = o4_2.f(th);
        }
        Boolean bool = Boolean.FALSE;
        if (obj instanceof FailureResult) {
            return bool;
        }
        return obj;
    }
}
