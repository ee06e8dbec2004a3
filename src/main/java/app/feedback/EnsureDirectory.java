/*
 * Coroutine block that creates a directory, with any missing parents, when it does not exist yet.
 * create binds the same File to a new continuation, and invoke runs the block through
 * invokeSuspend.
 */
package app.feedback;

import bi.n_2;
import com.google.android.gms.internal.measurement.o4_2;
import fi.f_2;
import gi.a_2;
import hi.j_2;
import pi.p_2;

import java.io.File;

public final class EnsureDirectory extends j_2 implements p_2 {
    public final File dir;

    public EnsureDirectory(File file, f_2 continuation) {
        super(2, continuation);
        this.dir = file;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new EnsureDirectory(this.dir, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EnsureDirectory) create((aj.c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        File file = this.dir;
        // An existing path is left alone, and the block returns n_2.a whether or not mkdirs made
        // anything.
        if (!file.exists()) {
            file.mkdirs();
        }
        return n_2.a;
    }
}
