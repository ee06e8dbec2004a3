package app.media;

import java.io.File;

/**
 * The result is the Boolean from File.delete. It is false when the file is absent, is a non-empty
 * directory, or cannot be removed.
 */
public final class DeleteFileJob extends ii.j_2 implements qi.p_2 {
    public final File file;

    public DeleteFileJob(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeleteFileJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        return new DeleteFileJob(this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.file;
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        return file.delete();
    }
}
