/*
 * Wraps directory creation as a two-argument suspend lambda: invoke builds a fresh instance
 * through create and runs its body at once, which calls mkdirs, creating any missing parent
 * directories too, only when nothing exists at the path.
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

/** Creates the directory if it does not exist yet. */
public final class EnsureDirectory extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public EnsureDirectory(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnsureDirectory(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnsureDirectory ensureDirectory = (EnsureDirectory) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        ensureDirectory.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        File file = this.file;
        // exists() is also true for a plain file, so a file at this path is left alone and no
        // directory is made; the mkdirs result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        return Unit.INSTANCE;
    }
}
