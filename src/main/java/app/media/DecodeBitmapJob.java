/*
 * Decodes an image file into a Bitmap scaled down toward a target size: a bounds-only pass reads
 * the dimensions, a power-of-two sample size is chosen from the longer side, and a second pass
 * decodes at that size. Returns null when the bounds pass finds no positive width and height.
 */
package app.media;

import android.graphics.BitmapFactory;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DecodeBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaCache owner;
    public final File file;
    public final int maxSize;

    public DecodeBitmapJob(MediaCache mediaCache, File file, int maxSize, Continuation continuation) {
        super(2, continuation);
        this.owner = mediaCache;
        this.file = file;
        this.maxSize = maxSize;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DecodeBitmapJob) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object data, Continuation continuation) {
        return new DecodeBitmapJob(this.owner, this.file, this.maxSize, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int maxSize = this.maxSize;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = this.file;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Fills only outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            int width = options.outWidth;
            int height = options.outHeight;
            // largest power-of-two sample size that keeps the longer side at or above maxSize
            int sampleSize = 1;
            // A maxSize of zero or below keeps sampleSize at 1, decoding at full resolution.
            if (maxSize > 0) {
                int longerSide = Math.max(width, height);
                // Example: 4000x3000 with maxSize 1000 doubles to 2 (2000), then 4 (1000), and
                // stops before 8 (500), so it decodes at about 1000x750.
                while (longerSide / (sampleSize * 2) >= maxSize) {
                    sampleSize *= 2;
                }
            }
            decodeOptions.inSampleSize = sampleSize;
            // Fresh options keep the bounds-only flag out of this pass; decodeFile can still
            // return null if the pixels cannot be decoded.
            return BitmapFactory.decodeFile(file.getPath(), decodeOptions);
        }
        return null;
    }
}
