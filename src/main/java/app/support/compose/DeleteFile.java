package app.support.compose;

import java.io.File;

/** Deletes the file if it exists. */
public final class DeleteFile extends ii.j_2 implements qi.p_2 {
    public final File file;

    public DeleteFile(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new DeleteFile(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and returns unit.
        DeleteFile deleteFile = (DeleteFile) create((bj.c0_2) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        deleteFile.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        File file = this.file;
        // File.delete removes a directory only when it is empty.
        if (file.exists()) {
            file.delete();
        }
        return ci.n_2.a;
    }
}
