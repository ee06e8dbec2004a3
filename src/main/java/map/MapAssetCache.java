/*
 * Loads the light or dark SVG map asset into a Picture, caches one Picture per theme, and
 * rasterizes it into an RGB_565 Bitmap of the same size. Both caches live in volatile static
 * fields with double-checked locking: a lock-free read, then a re-read under a lock, so concurrent
 * callers load or rasterize only once. getPreviewBitmap builds on getMapPicture, which builds on
 * loadPicture. Failures return null and are not cached, so a later call retries.
 */
package map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.util.Log;

import com.caverock.androidsvg.SVG;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.InputStream;

public final class MapAssetCache {
    public static volatile RenderedPicture lightMap;
    public static final MapAssetCache instance;
    public static volatile Bitmap darkRaster;
    public static volatile Bitmap lightRaster;
    public static volatile RenderedPicture darkMap;
    public static volatile Bitmap darkPreview;
    public static volatile Bitmap lightPreview;
    /**
     * Separate locks let the light and dark pictures load in parallel; the single rasterLock
     * guards both raster fields.
     */
    public static final Object lightLock = new Object();
    public static final Object darkLock = new Object();
    public static final Object rasterLock = new Object();

    static {
        instance = new MapAssetCache();
    }

    /**
     * Draws the Picture at 1:1 into a bitmap sized from the rendered width and height, truncated
     * and at least 1 pixel per side; RGB_565 uses two bytes per pixel and has no alpha. Any
     * Throwable, including running out of memory, yields null.
     */
    public static Bitmap rasterize(RenderedPicture renderedPicture) {
        try {
            Picture picture = renderedPicture.picture;
            int iRound = (int) (renderedPicture.width * 1.0f);
            if (iRound < 1) {
                iRound = 1;
            }
            int iRound2 = (int) (renderedPicture.height * 1.0f);
            if (iRound2 < 1) {
                iRound2 = 1;
            }
            System.currentTimeMillis();
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iRound, iRound2, Bitmap.Config.RGB_565);
            Intrinsics.checkNotNullExpressionValue(bitmapCreateBitmap, "createBitmap(...)");
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            canvas.scale(1.0f, 1.0f);
            canvas.drawPicture(picture);
            System.currentTimeMillis();
            return bitmapCreateBitmap;
        } catch (Throwable th) {
            Log.w("MapAssetCache", "Map preview rasterization failed, keeping vector: " + th.getMessage());
            return null;
        }
    }

    /**
     * Parses the asset and renders it once to a Picture; a document width or height of -1 falls
     * back to the Picture's own size. The stream is closed on both paths. An Exception is logged
     * and gives null, while an Error passes through the Exception catch and is rethrown.
     */
    public static RenderedPicture loadPicture(Context context, String fileName) {
        try {
            System.currentTimeMillis();
            InputStream inputStreamOpen = context.getAssets().open(fileName);
            RenderedPicture renderedPicture;
            try {
                SVG svg = SVG.getFromInputStream(inputStreamOpen);
                Picture picture = svg.renderToPicture();
                float width = svg.getDocumentWidth();
                if (width == -1.0f) {
                    width = picture.getWidth();
                }
                float height = svg.getDocumentHeight();
                if (height == -1.0f) {
                    height = picture.getHeight();
                }
                System.currentTimeMillis();
                renderedPicture = new RenderedPicture(picture, width, height);
            } catch (Throwable th) {
                CloseableKt.closeFinally(inputStreamOpen, th);
                throw th;
            }
            inputStreamOpen.close();
            return renderedPicture;
        } catch (Exception e) {
            Log.e("MapAssetCache", "Failed to render " + fileName + ": " + e.getMessage(), e);
            return null;
        }
    }

    public static RenderedPicture getMapPicture(Context context, boolean z) {
        Intrinsics.checkNotNullParameter(context, "context");
        RenderedPicture renderedPicture = z ? darkMap : lightMap;
        if (renderedPicture != null) {
            return renderedPicture;
        }
        Object obj = z ? darkLock : lightLock;
        synchronized (obj) {
            // The value is re-read under the lock, so only the first waiting thread loads; a
            // failed load stores nothing.
            RenderedPicture renderedPicture2 = z ? darkMap : lightMap;
            if (renderedPicture2 == null) {
                Context applicationContext = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                renderedPicture2 = loadPicture(applicationContext, z ? "map_dark.svg" : "map.svg");
                if (renderedPicture2 == null) {
                    return null;
                }
                if (z) {
                    darkMap = renderedPicture2;
                } else {
                    lightMap = renderedPicture2;
                }
            }
            return renderedPicture2;
        }
    }

    public static Bitmap getPreviewBitmap(Context context, boolean darkTheme) {
        Intrinsics.checkNotNullParameter(context, "context");
        Bitmap bitmapRasterize = darkTheme ? darkRaster : lightRaster;
        if (bitmapRasterize == null || bitmapRasterize.isRecycled()) {
            bitmapRasterize = null;
        }
        if (bitmapRasterize != null) {
            return bitmapRasterize;
        }
        // The picture is obtained before rasterLock is taken, so a slow SVG load never runs while
        // holding that lock.
        RenderedPicture mapPicture = getMapPicture(context, darkTheme);
        Bitmap bitmap = null;
        if (mapPicture == null) {
            return null;
        }
        synchronized (rasterLock) {
            Bitmap bitmap2 = darkTheme ? darkRaster : lightRaster;
            if (bitmap2 != null && bitmap2.isRecycled()) {
                bitmap2 = null;
            }
            bitmap = bitmap2;
            if (bitmap2 == null) {
                bitmap = rasterize(mapPicture);
                if (bitmap == null) {
                    return null;
                }
                // Only one theme's raster is kept at a time
                if (darkTheme) {
                    // The other theme's bitmap is only unreferenced here, not recycled.
                    darkRaster = bitmap;
                    lightRaster = null;
                } else {
                    lightRaster = bitmap;
                    darkRaster = null;
                }
            }
        }
        return bitmap;
    }
}
