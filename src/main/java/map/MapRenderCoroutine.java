/*
 * Coroutine step that finishes a map render. If a RenderedPicture exists, it passes the picture
 * with the image view, both overlays, matrix, callback and theme colours to n_2.b. Otherwise it
 * reports an IllegalStateException through the callback. The outcome is reported through the
 * callback, and ci.n_2.a is returned in both cases.
 */
package map;

import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.emoji2.text.n_2;

import bj.c0_2;

import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import gi.f_2;

import ii.j_2;

import qi.a_2;
import qi.p_2;

import ri.w_2;

public final class MapRenderCoroutine extends j_2 implements p_2 {
   public final RenderedPicture bitmap;
   public final n_2 scope;
   public final ImageView imageView;
   public final MapLabelsOverlay labelsOverlay;
   public final MapServerMarkersOverlay markersOverlay;
   public final Matrix matrix;
   public final RenderCallback callback;
   public final a_2 themeColors;
   public final boolean darkTheme;

   /**
    * In this class darkTheme only picks the word in the error message and is copied by create.
    */
   public MapRenderCoroutine(RenderedPicture bitmap, n_2 scope, ImageView imageView, MapLabelsOverlay labelsOverlay, MapServerMarkersOverlay markersOverlay, Matrix matrix, RenderCallback callback, a_2 themeColors, boolean darkTheme, f_2 completion) {
      super(2, completion);
      this.bitmap = bitmap;
      this.scope = scope;
      this.imageView = imageView;
      this.labelsOverlay = labelsOverlay;
      this.markersOverlay = markersOverlay;
      this.matrix = matrix;
      this.callback = callback;
      this.themeColors = themeColors;
      this.darkTheme = darkTheme;
   }

   @Override
   public final f_2 create(Object value, f_2 completion) {
      // create ignores value and builds a fresh instance with the same captured fields and the
      // given completion.
      a_2 colors = this.themeColors;
      boolean dark = this.darkTheme;
      MapRenderCoroutine coroutine = new MapRenderCoroutine(this.bitmap, this.scope, this.imageView, this.labelsOverlay, this.markersOverlay, this.matrix, this.callback, colors, dark, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object coroutineScope, Object completion) {
      // invoke calls create and then runs invokeSuspend on the new copy straight away.
      return ((MapRenderCoroutine)this.create((c0_2)coroutineScope, (f_2)completion)).invokeSuspend(ci.n_2.a);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      w_2.z(result);
      if (this.bitmap != null) {
         n_2.b(this.bitmap, this.imageView, this.labelsOverlay, this.markersOverlay, this.matrix, this.callback, this.themeColors);
      } else {
         // A null picture is the only failure path here. With darkTheme true the message reads
         // "Map render failed for dark theme".
         this.callback.onError((Exception)(new IllegalStateException("Map render failed for " + (this.darkTheme ? "dark" : "light") + " theme")));
      }

      return ci.n_2.a;
   }
}
