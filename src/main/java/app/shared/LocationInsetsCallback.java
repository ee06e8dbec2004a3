package app.shared;

import android.view.View;

import java.util.List;
import java.util.WeakHashMap;

import android.support.v4.media.session.b_2;

import ri.k_2;

import v0.InsetsAnimation;
import v0.InsetsAnimationCallback;
import v0.ViewCompat2;
import v0.ViewTagStore;
import v0.v1_2;

/**
 * Reapplies b_2.L with the same view, location array and type mask on every insets animation
 * frame, and once more when the animation ends.
 */
public final class LocationInsetsCallback extends InsetsAnimationCallback {
    public final int[] location;
    public final int typeMask;
    public final View view;

    public LocationInsetsCallback(View view, int[] iArr, int i) {
        super(1);
        this.view = view;
        this.location = iArr;
        this.typeMask = i;
    }

    @Override // v0.InsetsAnimationCallback
    public final void onEnd(InsetsAnimation insetsAnimation) {
        WeakHashMap weakHashMap = ViewTagStore.viewMap;
        // Once the animation is over, the final root insets are used rather than the animated
        // ones.
        b_2.L(this.view, this.location, this.typeMask, ViewCompat2.rootInsets(this.view));
    }

    @Override // v0.InsetsAnimationCallback
    public final v1_2 onProgress(v1_2 windowInsetsCompat, List list) {
        k_2.j("insets", windowInsetsCompat);
        k_2.j("runningAnimations", list);
        b_2.L(this.view, this.location, this.typeMask, windowInsetsCompat);
        // The insets are returned unchanged so the rest of the hierarchy still receives them.
        return windowInsetsCompat;
    }
}
