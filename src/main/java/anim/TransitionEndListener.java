package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Ends the map overlay's marker transition (kind 2): the new markers, kept back while the units
 * moved, take their place and the moving units go.
 */
public final class TransitionEndListener extends AnimatorListenerAdapter {
    private final MapServerMarkersOverlay overlay;
    private final int kind;
    private final Object newMarkers;

    public TransitionEndListener(MapServerMarkersOverlay overlay, int kind, Object newMarkers) {
        this.overlay = overlay;
        this.kind = kind;
        this.newMarkers = newMarkers;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.markers = (List) newMarkers;
        overlay.transitionMarkers = CollectionsKt.emptyList();
        overlay.transitionRunning = false;
        overlay.transitionAnimator = null;
        overlay.invalidate();
    }
}
