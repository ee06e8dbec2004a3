/*
 * Creates a directory on disk when a coroutine runs it, without ever suspending. invoke builds a
 * fresh copy bound to the same File through create, then runs that copy's invokeSuspend.
 */
package app.feedback;

import java.io.File;

public final class EnsureDirectoryExists extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final File directory;

    public EnsureDirectoryExists(File directory, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.directory = directory;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EnsureDirectoryExists(this.directory, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call gets its own instance from create, so this object is never run twice; the
        // body's return value is discarded and Unit returned instead.
        EnsureDirectoryExists ensureDirectoryExists = (EnsureDirectoryExists) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ensureDirectoryExists.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before touching the file system.
        kotlin.ResultKt.throwOnFailure(obj);
        File file = this.directory;
        if (!file.exists()) {
            // mkdirs also creates any missing parent directories; its boolean result is not
            // checked, so Unit comes back whether or not creation succeeded.
            file.mkdirs();
        }
        return kotlin.Unit.INSTANCE;
    }
}
