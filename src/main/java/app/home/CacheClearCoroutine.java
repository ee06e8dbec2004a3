/*
 * Clears the app cache for a stored Context through CacheCleaner and reports false. invoke builds
 * a fresh copy bound to the given continuation and runs its body at once, so each launch gets its
 * own instance and shares only the context.
 */
package app.home;

import android.content.Context;

import cache.CacheCleaner;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheClearCoroutine extends SuspendLambda implements Function2 {
    public final Context context;

    public CacheClearCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the context is carried over; the scope argument is not kept.
        return new CacheClearCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object obj) {
        ((CacheClearCoroutine) create((CoroutineScope) p1, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        return Boolean.FALSE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resume value before the cache is touched; the body
        // never suspends, so it runs straight through.
        ResultKt.throwOnFailure(obj);
        CacheCleaner.clear(this.context);
        return Boolean.FALSE;
    }
}
