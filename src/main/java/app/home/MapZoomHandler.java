/*
 * Zoom-in handler for the home map. Given a target scale and a focus point in image coordinates,
 * it scales the fragment's shared image matrix about that point and recentres the point in the
 * view. It then pushes the same matrix to the image view and to both overlays. The fragment's
 * lastScale carries the scale from one call to the next, so each call applies only the ratio to
 * the previous scale.
 */
package app.home;

import android.graphics.Matrix;
import android.widget.ImageView;

import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MapZoomHandler implements qi.q_2 {

    public final HomeFragment fragment;

    public MapZoomHandler(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public Unit applyScale(float scale, float focusX, float focusY) {
        HomeFragment fragment = this.fragment;
        Matrix matrix = fragment.imageMatrix;
        float zero = 0.0f;
        float previousScale = fragment.lastScale;
        // The handler only zooms in: a scale at or below the last one, or an image with no size
        // yet, leaves everything unchanged.
        if (scale <= previousScale || fragment.imageWidth <= zero || fragment.imageHeight <= zero) {
            return Unit.INSTANCE;
        }
        float desiredWidth = fragment.viewWidth / 2.0f;
        float desiredHeight = fragment.viewHeight / 2.0f;
        // The scale is capped at 20; with lastScale 4 and a request of 25, the scale becomes 20
        // and the change factor is 5.
        if (scale > 20.0f) {
            scale = 20.0f;
        }
        float scaleChange = scale / previousScale;
        fragment.lastScale = scale;
        float[] values = new float[9];
        matrix.getValues(values);
        float currentScale = values[0];
        // The image-space focus is mapped to view space using the matrix's scale (index 0) and
        // translations (indices 2 and 5), so postScale pivots on the point's current on-screen
        // position.
        float[] focusPoint = {(currentScale * focusX) + values[2], (currentScale * focusY) + values[5]};
        matrix.postScale(scaleChange, scaleChange, focusPoint[0], focusPoint[1]);
        matrix.getValues(values);
        float newScale = values[0];
        // Re-center the focus point in the view after scaling.
        matrix.postTranslate(desiredWidth - ((focusX * newScale) + values[2]), desiredHeight - ((values[5] + (focusY * newScale)) - zero));
        fragment.refreshMapOverlays();
        ImageView imageView = fragment.imageView;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageView");
            throw null;
        }
        imageView.setImageMatrix(matrix);
        MapLabelsOverlay mapLabelsOverlay = fragment.labelsOverlay;
        if (mapLabelsOverlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("labelsOverlay");
            throw null;
        }
        mapLabelsOverlay.setImageMatrix(matrix);
        MapServerMarkersOverlay mapServerMarkersOverlay = fragment.serverMarkersOverlay;
        if (mapServerMarkersOverlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
            throw null;
        }
        mapServerMarkersOverlay.setImageMatrix(matrix);
        MapServerMarkersOverlay mapServerMarkersOverlay2 = fragment.serverMarkersOverlay;
        if (mapServerMarkersOverlay2 != null) {
            // The markers receive the new, capped scale held in lastScale.
            mapServerMarkersOverlay2.animateZoomTransition(fragment.lastScale);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
        throw null;
    }

    @Override
    public Object d(Object obj, Object obj2, Object obj3) {
        return applyScale((Float) obj, (Float) obj2, (Float) obj3);
    }
}
