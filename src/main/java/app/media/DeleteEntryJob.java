/*
 * Coroutine body that deletes a single file and returns the Boolean from File.delete: true only
 * when the file was removed, false when it was missing or could not be deleted.
 */
package app.media;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteEntryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteEntryJob(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs a fresh copy made by create, so one instance can be invoked more than
        // once.
        return ((DeleteEntryJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new DeleteEntryJob(this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.file;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown before anything is deleted.
        ResultKt.throwOnFailure(obj);
        return file.delete();
    }
}
