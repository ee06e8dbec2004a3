/*
 * Suspend lambda that answers whether the user lacks the paid plan. It compares
 * PremiumStatusProvider's current entitlement with PlanTier.PAID and yields a Boolean, and it
 * never lets a lookup exception escape.
 */
package app.home;

import bj.CoroutineScope;

import app.entitlement.PlanTier;

import app.premium.PremiumStatusProvider;

import ci.Failure;
import ci.Unit;

import gi.Continuation;

import ii.SuspendLambda;

import qi.Function2;

import ri.ResultKt;

public final class CheckPaidState extends SuspendLambda implements Function2 {
    public Object value;

    public CheckPaidState(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CheckPaidState checkPaidState = new CheckPaidState(2, continuation);
        checkPaidState.value = obj;
        return checkPaidState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckPaidState) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.z(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.value;
        Object notPaid;
        try {
            notPaid = PremiumStatusProvider.INSTANCE.currentEntitlement() != PlanTier.PAID;
        } catch (Throwable th) {
            // The exception is wrapped rather than thrown, so the check below can replace it with
            // the fallback.
            notPaid = ResultKt.g(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A failed lookup therefore yields false, which is the same answer as a paid entitlement.
        return notPaid instanceof Failure ? fallback : notPaid;
    }
}
