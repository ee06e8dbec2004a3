/*
 * Coroutine body that runs a caller's block and turns any thrown error into a null result. Callers
 * get either the block's value or null.
 */
package app.attach;

import kotlin.Result;
import kotlin.jvm.functions.Function0;


public final class RunCatchingCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Function0 $block;

    public RunCatchingCoroutine(Function0 zeroArgAction, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$block = zeroArgAction;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // A fresh instance per launch, sharing the same block.
        return new RunCatchingCoroutine(this.$block, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((RunCatchingCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // Any Throwable, including errors, is caught and wrapped as a failure instead of being
            // propagated.
            obj = this.$block.invoke();
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        // A null return is ambiguous: either the block threw, or the block itself returned null.
        return obj instanceof Result.Failure ? null : obj;
    }
}
