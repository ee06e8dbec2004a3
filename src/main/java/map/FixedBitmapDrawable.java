/*
 * Drawable that stretches one Bitmap to its current bounds but reports a fixed intrinsic width and
 * height given at construction, not the bitmap's own size.
 */
package map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class FixedBitmapDrawable extends Drawable {
   public final Bitmap bitmap;
   public final int intrinsicWidth;
   public final int intrinsicHeight;
   public final Paint paint;

   public FixedBitmapDrawable(Bitmap bitmap, int intrinsicWidth, int intrinsicHeight) {
      super();
      this.bitmap = bitmap;
      this.intrinsicWidth = intrinsicWidth;
      this.intrinsicHeight = intrinsicHeight;
      // FILTER_BITMAP_FLAG and DITHER_FLAG smooth the scaling done in draw.
      this.paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
   }

   @Override
   public void draw(Canvas canvas) {
      // Drawing a recycled Bitmap throws, so this check turns draw into a no-op once the bitmap
      // has been recycled.
      if (!this.bitmap.isRecycled()) {
         // A null source Rect takes the whole bitmap and scales it into getBounds().
         canvas.drawBitmap(this.bitmap, (Rect)null, this.getBounds(), this.paint);
      }

   }

   @Override
   public int getIntrinsicHeight() {
      return this.intrinsicHeight;
   }

   @Override
   public int getIntrinsicWidth() {
      return this.intrinsicWidth;
   }

   @Override
   public int getOpacity() {
      // -3 is PixelFormat.TRANSLUCENT.
      return -3;
   }

   @Override
   public void setAlpha(int alpha) {
      // Invalidates only when alpha actually changes, which avoids a redraw for repeated identical
      // values.
      if (this.paint.getAlpha() != alpha) {
         this.paint.setAlpha(alpha);
         this.invalidateSelf();
      }

   }

   @Override
   public void setColorFilter(ColorFilter filter) {
      this.paint.setColorFilter(filter);
      this.invalidateSelf();
   }
}
