/*
 * Coroutine body that calls PremiumStatusProvider.consumeIfEligible with the stored context and
 * false, then returns the Boolean result. Any Throwable from the call becomes a Result failure
 * that is mapped to false, so callers always get a Boolean. The scope passed to create is not
 * used.
 */
package app.home;

import android.content.Context;

import app.premium.PremiumStatusProvider;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServiceStateCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ServiceStateCheck(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ServiceStateCheck(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceStateCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Object outcome;
        try {
            outcome = PremiumStatusProvider.INSTANCE.consumeIfEligible(context, false);
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A thrown exception therefore yields FALSE; a successful result must already be a
        // Boolean, or the cast fails.
        Boolean result = (Boolean) (outcome instanceof Result.Failure ? fallback : outcome);

        return result;
    }
}
