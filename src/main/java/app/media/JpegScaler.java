/*
 * Renders an oriented, scaled copy of a source bitmap and compresses it to JPEG on request. Each
 * call takes a target long side and a quality. The rendered bitmap is cached in shared refs and
 * redrawn only when the size changes, so several qualities at one size cost a single render. The
 * call returns the compressed bytes with the rendered width and height.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import kotlin.Triple;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class JpegScaler implements Function2 {
    public final Ref.ObjectRef $bitmapRef;
    public final int $h;
    public final Bitmap $source;
    public final Matrix $transform;
    public final int $w;
    public final Ref.IntRef $lastW;

    /**
     * i and i2 are the oriented output width and height, and i3 is the larger of the two. The refs
     * belong to the caller, which must recycle the last bitmap left in the ObjectRef.
     */
    public JpegScaler(Ref.IntRef intRef, Ref.ObjectRef objectRef, Bitmap bitmap, Matrix matrix, int i, int i2, int i3) {
        this.$lastW = intRef;
        this.$bitmapRef = objectRef;
        this.$source = bitmap;
        this.$transform = matrix;
        this.$w = i;
        this.$h = i2;
        this.$maxDim = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Bitmap.CompressFormat compressFormat;
        int intValue = (Integer) obj;
        int intValue2 = (Integer) obj2;
        // Re-render only when the requested size differs from the cached bitmap.
        if (intValue != this.$lastW.element) {
            // The ref holds only one bitmap, so the previous render is recycled before it is
            // replaced.
            Bitmap bitmap = (Bitmap) this.$bitmapRef.element;
            if (bitmap != null) {
                bitmap.recycle();
            }
            // The scale comes from the requested long side. With w=4000, h=3000 and maxDim=4000, a
            // request for 3000 gives f=0.75 and a 3000x2250 bitmap. Math.max keeps each side at
            // least 1 px.
            float f = (float) intValue / this.$maxDim;
            int max = Math.max(1, (int) (this.$w * f));
            int max2 = Math.max(1, (int) (f * this.$h));
            Bitmap createBitmap = Bitmap.createBitmap(max, max2, Bitmap.Config.ARGB_8888);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(createBitmap);
            // Fills with opaque white so transparent source pixels come out white, since JPEG has
            // no alpha channel.
            canvas.drawColor(-1);
            Matrix matrix = new Matrix();
            Bitmap bitmap2 = this.$source;
            float f2 = 2;
            // Centres the source at the origin, applies the orientation, scales to the target,
            // then moves to the output's centre. This order keeps rotated content inside the
            // canvas.
            matrix.postTranslate((-bitmap2.getWidth()) / f2, (-bitmap2.getHeight()) / f2);
            matrix.postConcat(this.$transform);
            matrix.postScale((float) max / this.$w, (float) max2 / this.$h);
            float f3 = 2;
            matrix.postTranslate(max / f3, max2 / f3);
            // Flag value 3 combines anti-aliasing with bitmap filtering for smoother downscaling.
            canvas.drawBitmap(bitmap2, matrix, new Paint(3));
            this.$bitmapRef.element = createBitmap;
            this.$lastW.element = intValue;
        }
        Object cached = this.$bitmapRef.element;
        Intrinsics.checkNotNull(cached);
        Bitmap bitmap3 = (Bitmap) cached;
        compressFormat = Bitmap.CompressFormat.JPEG;
        // The 512 KiB starting buffer grows as needed for larger outputs.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(524288);
        bitmap3.compress(compressFormat, intValue2, byteArrayOutputStream);
        return new Triple(byteArrayOutputStream, Integer.valueOf(bitmap3.getWidth()), Integer.valueOf(bitmap3.getHeight()));
    }

    public final int $maxDim;
}
