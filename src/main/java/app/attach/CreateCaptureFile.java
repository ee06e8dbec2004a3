package app.attach;

import android.content.Context;
import java.io.File;
import java.util.UUID;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Creates the cache/support-capture directory and returns a fresh capture file in it, ending in
 * .jpg for photos and .mp4 otherwise.
 */
public final class CreateCaptureFile extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MediaKind kind;

    public CreateCaptureFile(Context context, MediaKind mediaKind, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.kind = mediaKind;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CreateCaptureFile(this.context, this.kind, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CreateCaptureFile) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File dir = new File(this.context.getCacheDir(), "support-capture");
        // The result of mkdirs is ignored, since an existing directory is fine. Only the path is
        // built here; the file itself is not created.
        dir.mkdirs();
        // A random UUID keeps each name distinct. PHOTO gets .jpg and every other kind gets .mp4.
        return new File(dir, "capture-" + UUID.randomUUID() + "." + (this.kind == MediaKind.PHOTO ? "jpg" : "mp4"));
    }
}
