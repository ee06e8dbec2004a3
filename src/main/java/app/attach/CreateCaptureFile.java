/*
 * Runs as a coroutine body that makes sure a support-capture folder exists under the app cache and
 * returns a new, uniquely named file path in it. The file itself is not created here, only its
 * path.
 */
package app.attach;

import android.content.Context;
import java.io.File;
import java.util.UUID;

/**
 * Creates the cache/support-capture directory and returns a fresh capture file in it, ending in
 * .jpg for photos and .mp4 otherwise.
 */
public final class CreateCaptureFile extends ii.j_2 implements qi.p_2 {
    public final Context context;
    public final MediaKind kind;

    public CreateCaptureFile(Context context, MediaKind mediaKind, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.kind = mediaKind;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new CreateCaptureFile(this.context, this.kind, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateCaptureFile) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        File dir = new File(this.context.getCacheDir(), "support-capture");
        // The result of mkdirs is ignored, so an already existing directory is fine, and a failure
        // only shows up when the returned file is written.
        dir.mkdirs();
        // A random UUID keeps each capture from overwriting an earlier one. Only MediaKind.PHOTO
        // gives .jpg; every other kind gives .mp4.
        return new File(dir, "capture-" + UUID.randomUUID() + "." + (this.kind == MediaKind.PHOTO ? "jpg" : "mp4"));
    }
}
