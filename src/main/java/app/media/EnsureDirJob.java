package app.media;

import java.io.File;

/**
 * Creates dir and any missing parents. An existing path, even a regular file, is left alone. The
 * job completes the same way whether or not mkdirs succeeded.
 */
public final class EnsureDirJob extends ii.j_2 implements qi.p_2 {
    public final File dir;

    public EnsureDirJob(File file, gi.f_2 continuation) {
        super(2, continuation);
        this.dir = file;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((EnsureDirJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        return new EnsureDirJob(this.dir, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        File file = this.dir;
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        if (!file.exists()) {
            file.mkdirs();
        }
        return ci.n_2.a;
    }
}
