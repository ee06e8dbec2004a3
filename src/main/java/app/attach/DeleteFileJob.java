/*
 * Runs as a coroutine body that deletes one file and returns the outcome as a Boolean. create
 * copies the lambda with the same file, and invoke runs it without suspending.
 */
package app.attach;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Deletes [file] and returns whether it was deleted.
 */
public final class DeleteFileJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteFileJob(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFileJob(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // File.delete returns false instead of throwing when the file is missing or cannot be
        // removed, so either case shows up as false.
        return Boolean.valueOf(this.file.delete());
    }
}
