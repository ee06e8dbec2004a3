package app.attach;

import java.io.File;

import bj.CoroutineScope;
import ci.Unit;
import gi.Continuation;
import coroutines.internal.CoroutineSingletons;
import ii.SuspendLambda;
import qi.Function2;
import ri.ResultKt;

/**
 * Deletes one file and does not suspend.
 */
public final class DeleteFileCoroutine extends SuspendLambda implements Function2 {
    public final File $file;

    public DeleteFileCoroutine(File file, Continuation continuation) {
        super(2, continuation);
        this.$file = file;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each coroutine start gets its own instance that holds the same file.
        return new DeleteFileCoroutine(this.$file, continuation);
    }

    @Override // qi.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        // The boolean from delete() is dropped, so a file that is already missing gives the same
        // Unit result.
        this.$file.delete();
        return Unit.a;
    }
}
