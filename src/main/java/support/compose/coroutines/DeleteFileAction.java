/*
 * Coroutine body that deletes one file if it exists and then completes with Unit. It never
 * suspends, and create builds a fresh instance for the same file each time it is launched.
 */
package support.compose.coroutines;

import com.google.android.gms.internal.measurement.o4_2;

import java.io.File;

public final class DeleteFileAction extends suspendable.SuspendLambda implements functions.CoroutineInvoker {
    public final File file;

    public DeleteFileAction(File file, coroutine.Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final coroutine.Continuation create(Object value, coroutine.Continuation continuation) {
        return new DeleteFileAction(this.file, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteFileAction) create((scopes.CoroutineScope) scope, (coroutine.Continuation) completion)).invokeSuspend(lang.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        File file = this.file;
        // The exists check turns a missing file into a no-op. The boolean returned by delete is
        // not examined, so a deletion that fails is not reported to the caller.
        if (file.exists()) {
            file.delete();
        }
        return lang.Unit.INSTANCE;
    }
}
