package app.feedback;

import bj.CoroutineScope;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import java.io.File;
import qi.Function2;
import ri.ResultKt;

/**
 * Creates the directory, and any missing parents, before later file writes into it.
 */
public final class EnsureDirectoryExists extends SuspendLambda implements Function2 {
    public final File directory;

    public EnsureDirectoryExists(File directory, Continuation continuation) {
        super(2, continuation);
        this.directory = directory;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EnsureDirectoryExists(this.directory, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnsureDirectoryExists ensureDirectoryExists = (EnsureDirectoryExists) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped; callers always get Unit.
        ensureDirectoryExists.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = this.directory;
        if (!file.exists()) {
            // The boolean from mkdirs is ignored, so a failed create is silent; callers must not
            // assume the directory exists afterwards.
            file.mkdirs();
        }
        return Unit.INSTANCE;
    }
}
