/*
 * Coroutine block that creates a directory, with any missing parents, when it does not exist yet.
 * create binds the same File to a new continuation, and invoke runs the block through
 * invokeSuspend.
 */
package app.feedback;


import java.io.File;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class EnsureDirectory extends SuspendLambda implements Function2<Object, Object, Object> {
    public final File dir;

    public EnsureDirectory(File file, Continuation continuation) {
        super(2, continuation);
        this.dir = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnsureDirectory(this.dir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnsureDirectory) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = this.dir;
        // An existing path is left alone, and the block returns n_2.a whether or not mkdirs made
        // anything.
        if (!file.exists()) {
            file.mkdirs();
        }
        return Unit.INSTANCE;
    }
}
