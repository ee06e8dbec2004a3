package app.attach;

import java.io.File;

/**
 * Whether [file] is an existing regular file with at least one byte in it.
 */
public final class CheckFileNonEmpty extends ii.j_2 implements qi.p_2 {
    public final File file;

    public CheckFileNonEmpty(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new CheckFileNonEmpty(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CheckFileNonEmpty) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        File file = this.file;
        // A missing path, a directory or a zero-length file all give false.
        return Boolean.valueOf(file.isFile() && file.length() > 0);
    }
}
