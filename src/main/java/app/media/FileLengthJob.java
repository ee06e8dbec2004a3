/*
 * Coroutine body that reports a file's size in bytes as a boxed Long.
 */
package app.media;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FileLengthJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public FileLengthJob(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // invoke copies the job through create with the given continuation, then runs that copy's
        // body.
        return ((FileLengthJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new FileLengthJob(this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.file;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // File.length gives 0 for a missing file, so an absent file and an empty one look the
        // same; for a directory the value is unspecified.
        return new Long(file.length());
    }
}
