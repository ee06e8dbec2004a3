/*
 * Coroutine body that, once invoked with a scope, returns whatever MileBex.isFeatureEnabled()
 * gives, without suspending and without using the scope.
 */
package app.feedback;

import bj.CoroutineScope;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

public final class FetchPlansCoroutine extends SuspendLambda implements Function2 {
    public FetchPlansCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The arity is always 2 here, whatever was passed to the constructor that made this
        // instance.
        return new FetchPlansCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchPlansCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(ci.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The value is returned as is, so the caller receives the feature flag as the coroutine's
        // result.
        return MileBex.isFeatureEnabled();
    }

}
