/*
 * Runnable posted to the map image view that hands one bitmap to the controller's applyRaster,
 * choosing its boolean argument from the variant.
 */
package map;

import android.graphics.Bitmap;

public final class MapBitmapApplier implements Runnable {
    public final Bitmap bitmap;
    public final int variant;
    public final HomeMapController controller;

    public MapBitmapApplier(HomeMapController homeMapController, Bitmap bitmap, int i) {
        this.variant = i;
        this.controller = homeMapController;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // Variant 0 is the preview posted by MapRasterTask stage 0 and passes false; the full
        // raster from stage 2 uses variant 1, and any non-zero variant passes true.
        switch (this.variant) {
            case 0:
                this.controller.applyRaster(this.bitmap, false);
                return;
            default:
                this.controller.applyRaster(this.bitmap, true);
                return;
        }
    }
}
