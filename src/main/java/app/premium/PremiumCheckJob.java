package app.premium;

import android.content.Context;

import auth.AuthState;
import continuation.Continuation;
import coroutines.CoroutineScope;
import functions.Function2;
import coroutines.internal.CoroutineSingletons;
import lambdas.SuspendLambda;
import lang.Failure;
import lang.Unit;
import ri.Intrinsics;
import runtime.ResultHelpers;

/**
 * Returns whether the user is authenticated. It never suspends and never throws from the auth
 * check.
 */
public final class PremiumCheckJob extends SuspendLambda implements Function2 {
    public final Context context;

    public PremiumCheckJob(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is ignored because this job does not use a receiver.
        return new PremiumCheckJob(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PremiumCheckJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultHelpers.throwOnFailure(obj);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Object authResult;
        // A failed check yields FALSE, so callers cannot tell "signed out" from "check failed".
        try {
            authResult = AuthState.isAuthenticated(context);
        } catch (Throwable th) {
            authResult = ResultHelpers.createFailure(th);
        }
        Boolean bool = Boolean.FALSE;
        return (Boolean) (authResult instanceof Failure ? bool : authResult);
    }
}
