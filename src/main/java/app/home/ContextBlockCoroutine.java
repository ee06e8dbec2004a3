/*
 * A coroutine body with no suspension point. create() copies block and context into a fresh
 * instance bound to the given continuation, and invoke() builds one and runs invokeSuspend at once
 * with Unit. invokeSuspend hands the context to the block and returns the block's result directly.
 */
package app.home;

import android.content.Context;
import kotlin.ResultKt;



/** Suspend block that runs {@link #block} with {@link #context}. */
public final class ContextBlockCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function1 block;
    public final Context context;

    public ContextBlockCoroutine(kotlin.jvm.functions.Function1 block, Context context, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.block = block;
        this.context = context;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; each run works on its own copy.
        return new ContextBlockCoroutine(block, context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ContextBlockCoroutine) create(scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Context context = this.context;
        return block.invoke(context);
    }
}
