package app.attach;

import java.io.File;

/**
 * Deletes [file] and returns whether it was deleted.
 */
public final class DeleteFileJob extends ii.j_2 implements qi.p_2 {
    public final File file;

    public DeleteFileJob(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new DeleteFileJob(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteFileJob) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        // Returns false both when the file is missing and when it could not be removed. Callers
        // cannot tell the two apart.
        return Boolean.valueOf(this.file.delete());
    }
}
