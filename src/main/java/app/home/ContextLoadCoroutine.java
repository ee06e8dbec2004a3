package app.home;

import android.content.Context;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that returns one call's result for the stored context and never suspends.
 */
public final class ContextLoadCoroutine extends SuspendLambda implements Function2 {
    public final Context context;

    public ContextLoadCoroutine(Context context, Continuation continuation) {
        this.context = context;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextLoadCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((ContextLoadCoroutine) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        return bj.e0_2.W(this.context);
    }
}
