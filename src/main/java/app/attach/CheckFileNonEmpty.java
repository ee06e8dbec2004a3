/*
 * Runs as a coroutine body that answers, as a Boolean, whether a path names an existing regular
 * file with nonzero length. create builds a fresh copy bound to the same file for each new
 * continuation, and invoke runs it straight through without suspending.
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
 * Whether [file] is an existing regular file with at least one byte in it.
 */
public final class CheckFileNonEmpty extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File file;

    public CheckFileNonEmpty(File file, Continuation continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckFileNonEmpty(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckFileNonEmpty) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume value is rethrown before the file is touched.
        ResultKt.throwOnFailure(obj);
        File file = this.file;
        // isFile is false for directories and missing paths, and && short-circuits, so length is
        // only read for real files.
        return Boolean.valueOf(file.isFile() && file.length() > 0);
    }
}
