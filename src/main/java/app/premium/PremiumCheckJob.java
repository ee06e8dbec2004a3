/*
 * Runs as a coroutine body that reports whether the user is authenticated, as a Boolean. create
 * copies the captured context into a fresh instance for each launch. invoke chains create and then
 * invokeSuspend, and invokeSuspend does the check once without suspending. Any throwable from the
 * auth check becomes a failure result, and that is reported as false.
 */
package app.premium;

import android.content.Context;

import auth.AuthState;
import kotlin.Result;
import kotlin.ResultKt;

public final class PremiumCheckJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;

    public PremiumCheckJob(Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new PremiumCheckJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumCheckJob) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows if the value passed in is a failure. invoke passes Unit, so a
        // normal start goes on to the check.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        kotlin.jvm.internal.Intrinsics.checkNotNull(context);
        Object authResult;
        try {
            authResult = AuthState.isAuthenticated(context);
        } catch (Throwable th) {
            // Wrapping the throwable lets the next step turn any error into false, so the
            // exception does not escape the coroutine.
            authResult = ResultKt.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        // Example: isAuthenticated throws, so authResult is a Result.Failure and the job returns
        // FALSE. Otherwise the auth result is returned unchanged.
        return (Boolean) (authResult instanceof Result.Failure ? bool : authResult);
    }
}
