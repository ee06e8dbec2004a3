package de.blinkt.openvpn.feature.support.ui.conversation;

import java.io.File;

public final class CreateDirectoryCoroutine extends ii.j_2 implements qi.p_2 {
    public final File dir;

    public CreateDirectoryCoroutine(File dir, gi.f_2 completion) {
        super(2, completion);
        this.dir = dir;
    }

    @Override
    public final gi.f_2 create(Object value, gi.f_2 completion) {
        return new CreateDirectoryCoroutine(dir, completion);
    }

    /**
     * Each call builds a fresh instance for the same dir and runs it straight through.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        CreateDirectoryCoroutine coroutine = (CreateDirectoryCoroutine) create((bj.c0_2) scope, (gi.f_2) completion);
        ci.n_2 unit = ci.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(result);
        File dir = this.dir;
        // Creates missing parent directories too; an existing directory is left as is.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return ci.n_2.a;
    }
}
