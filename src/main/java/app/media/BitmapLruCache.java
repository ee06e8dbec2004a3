/*
 * Android LruCache of bitmaps whose capacity and entry sizes are both counted in kilobytes, so
 * maxSizeKb bounds the total decoded pixel memory.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.LruCache;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapLruCache extends LruCache {
    public BitmapLruCache(int maxSizeKb) {
        super(maxSizeKb);
    }

    // entry size in kilobytes
    @Override
    public final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(bitmap, "value");
        // Integer division rounds down, so a 40,000-byte bitmap weighs 39 and one under 1024 bytes
        // weighs 0.
        return bitmap.getByteCount() / 1024;
    }
}
