/*
 * Turns the map picture into a bitmap in three chained stages chosen by variant. Stage 0 posts a
 * preview bitmap from MapAssetCache to the map view if one exists, then queues stage 1 through
 * StartupManager.runOnMainThread. Stage 1 checks that the view's night mode still matches darkMode
 * and that no full raster has been applied yet, and only then starts a daemon thread running stage
 * 2. Stage 2 reuses the cached raster for the theme or draws a new one under the MapAssetCache
 * lock, keeping at most one theme cached, and posts the result back with MapBitmapApplier variant
 * 1.
 */
package map;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;

import ri.w_2;

import app.startup2.QueueAction;
import app.startup2.StartupManager;

public final class MapRasterTask implements Runnable {
    /**
     * 0 runs the preview stage, 1 the main-thread check, and any other value the rasterization.
     */
    public final int variant;
    public final Context context;
    /**
     * Selects the dark or light asset in stages 0 and 2; stage 1 compares it with the view's
     * current night mode.
     */
    public final boolean darkMode;
    public final HomeMapController controller;

    /**
     * Takes its variant from the caller; stage 1 uses it with 2 to create the background worker.
     */
    public MapRasterTask(Context context, boolean z, HomeMapController homeMapController, int i) {
        this.variant = i;
        this.context = context;
        this.darkMode = z;
        this.controller = homeMapController;
    }

    /**
     * Always builds a stage 1 task; its parameter order differs from the other constructor.
     */
    public MapRasterTask(HomeMapController homeMapController, boolean z, Context context) {
        this.variant = 1;
        this.controller = homeMapController;
        this.darkMode = z;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean z;
        switch (this.variant) {
            case 0:
                boolean z2 = this.darkMode;
                HomeMapController homeMapController = this.controller;
                ri.k_2.g(this.context);
                // A null preview skips only the post; the full raster is still scheduled below.
                Bitmap previewBitmap = MapAssetCache.getPreviewBitmap(this.context, z2);
                if (previewBitmap != null) {
                    homeMapController.mapImage.post(new MapBitmapApplier(homeMapController, previewBitmap, 0));
                }
                Handler handler = StartupManager.mainHandler;
                // The three-argument constructor fixes variant 1, so this queues the night-mode
                // check, not the raster itself.
                StartupManager.runOnMainThread(new QueueAction("map-full-raster", new MapRasterTask(homeMapController, z2, this.context), 0));
                return;
            case 1:
                HomeMapController homeMapController2 = this.controller;
                boolean z3 = this.darkMode;
                Context context = this.context;
                Context context2 = homeMapController2.mapImage.getContext();
                ri.k_2.i("getContext(...)", context2);
                // Night mode still matches the one the raster is for
                if ((context2.getResources().getConfiguration().uiMode & 48) == 32) {
                    z = true;
                } else {
                    z = false;
                }
                // If the theme changed since stage 0 was queued, or a full raster already landed,
                // nothing is started, so a raster for a stale theme is never drawn. Example:
                // darkMode true with night bits 0x20 gives z true, and work starts if
                // fullRasterApplied is false.
                if (z == z3 && !homeMapController2.fullRasterApplied) {
                    Thread thread = new Thread(new MapRasterTask(context, z3, homeMapController2, 2));
                    thread.setName("HomeMapController-raster");
                    // As a daemon thread it does not keep the JVM alive; a raster still in
                    // progress is abandoned at exit.
                    thread.setDaemon(true);
                    thread.start();
                }
                return;
            default:
                Context context3 = this.context;
                boolean z4 = this.darkMode;
                HomeMapController homeMapController3 = this.controller;
                MapAssetCache cache = MapAssetCache.instance;
                ri.k_2.g(context3);
                Bitmap bitmap;
                rasterize: {
                    // The lock on the cache instance guards the static darkRaster and lightRaster
                    // fields; a second worker that waits here finds the first worker's bitmap and
                    // does not draw it again.
                    synchronized (cache) {
                        Bitmap cached;
                        if (z4) {
                            cached = MapAssetCache.darkRaster;
                        } else {
                            cached = MapAssetCache.lightRaster;
                        }
                        bitmap = null;
                        // A recycled bitmap counts as missing and forces a fresh raster.
                        if (cached == null || cached.isRecycled()) {
                            cached = null;
                        }
                        if (cached != null) {
                            bitmap = cached;
                        } else {
                            MapPicture mapPicture = MapAssetCache.loadMapPicture(context3, z4);
                            if (mapPicture != null) {
                                float width = mapPicture.width;
                                // A width or height of zero or less leaves bitmap null, so nothing
                                // is posted and the view keeps its current content.
                                if (!(width <= 0.0F)) {
                                    float height = mapPicture.height;
                                    if (!(height <= 0.0F)) {
                                        // Lower raster scale on low-RAM devices
                                        float scale;
                                        // Draws at 4x, or at 2x on a low-RAM device; if the device
                                        // class cannot be read, it falls back to 4x.
                                        try {
                                            Object systemService = context3.getSystemService("activity");
                                            ActivityManager manager;
                                            if (systemService instanceof ActivityManager) {
                                                manager = (ActivityManager) systemService;
                                            } else {
                                                manager = null;
                                            }
                                            if (manager != null && manager.isLowRamDevice()) {
                                                scale = 2.0F;
                                            } else {
                                                scale = 4.0F;
                                            }
                                        } catch (Throwable th) {
                                            scale = 4.0F;
                                        }
                                        Bitmap raster;
                                        try {
                                            // Caps the longer side at 4096 px. Example: a
                                            // 2000x1000 picture at scale 4 would be 8000 wide, so
                                            // scale becomes 4096/2000 = 2.048 and the bitmap is
                                            // 4096x2048.
                                            if (Math.max(width, height) * scale > 4096.0F) {
                                                scale = 4096 / Math.max(width, height);
                                            }
                                            int scaledWidth = (int) (mapPicture.width * scale);
                                            // Each side is at least 1 pixel, because createBitmap
                                            // rejects dimensions of zero or less.
                                            int bitmapWidth = scaledWidth < 1 ? 1 : scaledWidth;
                                            int scaledHeight = (int) (mapPicture.height * scale);
                                            int bitmapHeight = scaledHeight < 1 ? 1 : scaledHeight;
                                            System.currentTimeMillis();
                                            // RGB_565 stores 2 bytes per pixel with no alpha, so a
                                            // 4096x2048 raster takes 16,777,216 bytes.
                                            raster = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
                                            ri.k_2.i("createBitmap(...)", raster);
                                            Canvas canvas = new Canvas(raster);
                                            // Scaling the canvas lets the picture draw in its own
                                            // coordinates while filling the larger bitmap.
                                            canvas.scale(scale, scale);
                                            canvas.drawPicture(mapPicture.picture);
                                            System.currentTimeMillis();
                                        } catch (Throwable th) {
                                            Log.w("MapAssetCache",
                                                    "Map rasterization failed, keeping vector: " + th.getMessage());
                                            break rasterize;
                                        }
                                        // Only the current theme's raster is kept; the other
                                        // reference is dropped so that a theme switch holds one
                                        // large bitmap at a time.
                                        if (z4) {
                                            MapAssetCache.darkRaster = raster;
                                            MapAssetCache.lightRaster = null;
                                        } else {
                                            MapAssetCache.lightRaster = raster;
                                            MapAssetCache.darkRaster = null;
                                        }
                                        bitmap = raster;
                                    }
                                }
                            }
                        }
                    }
                }
                // Null here means the picture was missing, had no size, or failed to rasterize.
                if (bitmap != null) {
                    try {
                        // A failure in prepareToDraw is passed to w_2.g and does not stop the post
                        // below.
                        bitmap.prepareToDraw();
                    } catch (Throwable th) {
                        w_2.g(th);
                    }
                    homeMapController3.mapImage.post(new MapBitmapApplier(homeMapController3, bitmap, 1));
                }
                return;
        }
    }
}
