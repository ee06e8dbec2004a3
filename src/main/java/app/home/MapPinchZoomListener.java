/*
 * Pinch-zoom handler for the home map. Each scale event multiplies the fragment's shared scale by
 * the gesture factor and clamps it between a fit-to-view minimum and 20. Only the effective change
 * is applied to imageMatrix, around the pinch focus. The same matrix then goes to the image view
 * and both overlays so they stay aligned, and the markers overlay animates to the new scale.
 */
package app.home;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;


import de.blinkt.openvpn.feature.home.HomeFragment;
import de.blinkt.openvpn.feature.map.MapLabelsOverlay;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class MapPinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final HomeFragment fragment;

    public MapPinchZoomListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        // Before measurement the map size is zero, and the divisions below would make the minimum
        // Infinity, so the event is dropped and false is returned.
        if (this.fragment.mapWidth <= 0.0f || this.fragment.mapHeight <= 0.0f) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[VMP][Crash] C9 guard fired: pinch before map measured (mapWidth=");
            stringBuilder.append(this.fragment.mapWidth);
            stringBuilder.append(", mapHeight=");
            stringBuilder.append(this.fragment.mapHeight);
            stringBuilder.append(") — ignored (would have thrown coerceIn Infinity)");
            Log.w("HomeFragment", stringBuilder.toString());
            return false;
        }
        HomeFragment homeFragment = this.fragment;
        // previousScale is kept so the matrix receives only the ratio of new to old scale, since
        // imageMatrix already holds the earlier zoom.
        float previousScale = homeFragment.scale;
        homeFragment.scale = homeFragment.scale * scaleGestureDetector.getScaleFactor();
        // The minimum is the larger image-to-map ratio, held within 1 to 20. For example, a
        // 2000x1000 image on a 1000x800 map gives max(2.0, 1.25) = 2.0.
        float max = Math.max(this.fragment.imageWidth / this.fragment.mapWidth, this.fragment.imageHeight / this.fragment.mapHeight);
        if (max < 1.0f) {
            max = 1.0f;
        }
        if (max > 20.0f) {
            max = 20.0f;
        }
        homeFragment = this.fragment;
        // Example: scale 4.0 times a factor of 6.0 gives 24.0, which clamps to 20.0, so the step
        // applied below is 5.0.
        homeFragment.scale = RangesKt.coerceIn(homeFragment.scale, max, 20.0f);
        // If clamping leaves the scale unchanged, nothing is redrawn, but true still consumes the
        // event.
        if (this.fragment.scale != previousScale) {
            float scaleStep = this.fragment.scale / previousScale;
            this.fragment.imageMatrix.postScale(scaleStep, scaleStep, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            this.fragment.refreshMapBounds();
            ImageView imageView = this.fragment.imageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imageView");
                throw null;
            }
            imageView.setImageMatrix(this.fragment.imageMatrix);
            MapLabelsOverlay labelsOverlay = this.fragment.labelsOverlay;
            if (labelsOverlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("labelsOverlay");
                throw null;
            }
            labelsOverlay.setImageMatrix(this.fragment.imageMatrix);
            MapServerMarkersOverlay markersOverlay = this.fragment.serverMarkersOverlay;
            if (markersOverlay == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
                throw null;
            }
            markersOverlay.setImageMatrix(this.fragment.imageMatrix);
            MapServerMarkersOverlay serverMarkersOverlay = this.fragment.serverMarkersOverlay;
            if (serverMarkersOverlay != null) {
                serverMarkersOverlay.animateZoomTransition(this.fragment.scale);
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("serverMarkersOverlay");
            throw null;
        }
        return true;
    }
}
