/*
 * Wraps a one-argument block as a two-argument suspend lambda so that it can run as a coroutine
 * body: create copies the block and context onto a new continuation, invoke starts that copy with
 * Unit, and invokeSuspend passes the context to the block.
 */
package app.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

// Coroutine body that calls [block] with [context].
public final class ContextBlockRetryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 block;
    public final Context context;

    public ContextBlockRetryCoroutine(Function1 function1, Context context, Continuation continuation) {
        super(2, continuation);
        this.block = function1;
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextBlockRetryCoroutine(this.block, this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContextBlockRetryCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so the block runs only after a successful
        // resume.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        // A null context fails here rather than inside the block.
        Intrinsics.checkNotNull(context);
        // The block's return value becomes the coroutine's result directly, because nothing in
        // this body suspends.
        return this.block.invoke(context);
    }
}
