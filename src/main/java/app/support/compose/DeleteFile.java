/*
 * Wraps a one-file delete as a two-argument suspend lambda: invoke builds a fresh instance through
 * create and runs its body at once, which checks that the file exists and deletes it, ignoring
 * whether deletion succeeded.
 */
package app.support.compose;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/** Deletes the file if it exists. */
public final class DeleteFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public DeleteFile(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteFile(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The body has no suspension point, so invoke always finishes the work before returning
        // Unit.
        DeleteFile deleteFile = (DeleteFile) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteFile.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown before any file is touched.
        ResultKt.throwOnFailure(result);
        File file = this.file;
        if (file.exists()) {
            file.delete();
        }
        return Unit.INSTANCE;
    }
}
