/*
 * Coroutine body that deletes one file; it never suspends, so all the work happens in the first
 * invokeSuspend call.
 */
package app.attach;

import java.io.File;


public final class DeleteFileCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File $file;

    public DeleteFileCoroutine(File file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a fresh instance bound to the same file, because the coroutine
        // machinery needs one per continuation.
        return new DeleteFileCoroutine(this.$file, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any deletion is tried.
        kotlin.ResultKt.throwOnFailure(obj);
        // The boolean from delete is ignored, so a missing or undeletable file still completes
        // with Unit.
        this.$file.delete();
        return kotlin.Unit.INSTANCE;
    }
}
