/*
 * Coroutine body that creates a directory, with any missing parents, when nothing exists at its
 * path, then returns Unit.
 */
package app.media;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class EnsureDirJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File dir;

    public EnsureDirJob(File file, Continuation continuation) {
        super(2, continuation);
        this.dir = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EnsureDirJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new EnsureDirJob(this.dir, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.dir;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resumption before touching the file system.
        ResultKt.throwOnFailure(obj);
        // If a regular file already occupies the path, exists() is true and no directory is made;
        // the mkdirs result is not checked, so callers cannot tell whether creation succeeded.
        if (!file.exists()) {
            file.mkdirs();
        }
        return Unit.INSTANCE;
    }
}
