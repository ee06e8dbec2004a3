package app.media;

import java.io.File;

/**
 * Yields the size in bytes as a Long. A missing file also yields 0, so zero alone does not prove
 * the file exists.
 */
public final class FileLengthJob extends ii.j_2 implements qi.p_2 {
    public final File file;

    public FileLengthJob(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FileLengthJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        return new FileLengthJob(this.file, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.file;
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        return new Long(file.length());
    }
}
