/*
 * Coroutine body that returns PremiumStatusProvider.hasPremium(), or Boolean.FALSE if that call
 * throws, so callers get false instead of an exception on failure.
 */
package app.tv.home;

import app.premium.PremiumStatusProvider;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchBooleanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each launch gets a fresh instance with arity 2, and the scope is kept in L$0.
        FetchBooleanCoroutine coroutine = new FetchBooleanCoroutine(2, completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Casts the arguments to a scope and continuation and runs the body at once with Unit as
        // the resume value.
        return ((FetchBooleanCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work is done.
        ResultKt.throwOnFailure($result);
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        Object result;
        try {
            result = PremiumStatusProvider.INSTANCE.hasPremium();
        } catch (Throwable it) {
            // Any Throwable, errors included, is wrapped as a failure here instead of being
            // thrown.
            result = ResultKt.createFailure(it);
        }
        Boolean fallback = Boolean.FALSE;
        // For example, a throwing hasPremium leads to a Result.Failure here, and the caller
        // receives false.
        return result instanceof Result.Failure ? fallback : result;
    }

    public FetchBooleanCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }
}
