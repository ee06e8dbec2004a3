/*
 * Runs a single call on a stored Context as a coroutine body; create rebinds the context to a new
 * continuation, and invoke starts that copy with Unit after casting its first argument to
 * CoroutineScope.
 */
package app.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Coroutine body that runs a context-based call with [context].
public final class ContextCoroutine extends SuspendLambda implements Function2 {
    public final Context context;

    public ContextCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a CoroutineScope makes this cast throw ClassCastException.
        return ((ContextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        Context context = this.context;
        ri.k_2.g(context);
        // Whatever AppHelpers.W returns is handed back as the coroutine result, since no step here
        // suspends.
        return bj.AppHelpers.W(context);
    }
}
