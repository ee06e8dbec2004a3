package map;

import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.emoji2.text.n_2;


import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;





/**
 * create copies every captured field into a new instance bound to the given completion. invoke
 * runs that copy, never this instance.
 */
public final class MapRenderCoroutine extends SuspendLambda implements Function2 {
   public final RenderedPicture bitmap;
   public final n_2 scope;
   public final ImageView imageView;
   public final MapLabelsOverlay labelsOverlay;
   public final MapServerMarkersOverlay markersOverlay;
   public final Matrix matrix;
   public final RenderCallback callback;
   public final Function0 themeColors;
   public final boolean darkTheme;

   public MapRenderCoroutine(RenderedPicture bitmap, n_2 scope, ImageView imageView, MapLabelsOverlay labelsOverlay, MapServerMarkersOverlay markersOverlay, Matrix matrix, RenderCallback callback, Function0 themeColors, boolean darkTheme, Continuation completion) {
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
   public final Continuation create(Object value, Continuation completion) {
      Function0 colors = this.themeColors;
      boolean dark = this.darkTheme;
      // A fresh instance per start keeps separate runs from sharing a completion.
      MapRenderCoroutine coroutine = new MapRenderCoroutine(this.bitmap, this.scope, this.imageView, this.labelsOverlay, this.markersOverlay, this.matrix, this.callback, colors, dark, completion);
      return coroutine;
   }

   @Override
   public final Object invoke(Object coroutineScope, Object completion) {
      return ((MapRenderCoroutine)this.create((CoroutineScope)coroutineScope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // A null picture counts as a failed render. It is reported through the callback and not
      // thrown, and the method still returns normally.
      if (this.bitmap != null) {
         n_2.b(this.bitmap, this.imageView, this.labelsOverlay, this.markersOverlay, this.matrix, this.callback, this.themeColors);
      } else {
         // The message names the theme so dark and light failures can be told apart.
         this.callback.onError((Exception)(new IllegalStateException("Map render failed for " + (this.darkTheme ? "dark" : "light") + " theme")));
      }

      return Unit.INSTANCE;
   }
}
