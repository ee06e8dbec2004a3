package app.support.compose;

import java.io.File;

/** Creates the directory if it does not exist yet. */
public final class EnsureDirectory extends ii.j_2 implements qi.p_2 {
    public final File file;

    public EnsureDirectory(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.file = file;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new EnsureDirectory(this.file, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body directly and returns unit. The result of invokeSuspend is dropped.
        EnsureDirectory ensureDirectory = (EnsureDirectory) create((bj.c0_2) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        ensureDirectory.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        File file = this.file;
        // exists() is also true for a plain file at this path, and then nothing is created. mkdirs
        // also creates missing parents.
        if (!file.exists()) {
            file.mkdirs();
        }
        return ci.n_2.a;
    }
}
