package app.home;


import app.entitlement.PlanTier;

import app.premium.PremiumStatusProvider;
import kotlin.Result;






public final class CheckPaidState extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public Object value;

    public CheckPaidState(int i, kotlin.coroutines.Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        CheckPaidState checkPaidState = new CheckPaidState(2, continuation);
        checkPaidState.value = obj;
        return checkPaidState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckPaidState) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.value;
        Object notPaid;
        try {
            notPaid = PremiumStatusProvider.INSTANCE.currentEntitlement() != PlanTier.PAID;
        } catch (Throwable th) {
            notPaid = kotlin.ResultKt.createFailure(th);
        }
        Boolean fallback = Boolean.FALSE;
        return notPaid instanceof Result.Failure ? fallback : notPaid;
    }
}
