package app.shared;

import android.view.View;

import java.util.List;

import android.support.v4.media.session.AssortedHelpers;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Reapplies AssortedHelpers.L with the same view, location array and type mask on every insets animation
 * frame, and once more when the animation ends.
 */
public final class LocationInsetsCallback extends WindowInsetsAnimationCompat.Callback {
    public final int[] location;
    public final int typeMask;
    public final View view;

    public LocationInsetsCallback(View view, int[] iArr, int i) {
        super(1);
        this.view = view;
        this.location = iArr;
        this.typeMask = i;
    }

    @Override
    public final void onEnd(WindowInsetsAnimationCompat insetsAnimation) {
        // Once the animation is over, the final root insets are used rather than the animated
        // ones.
        AssortedHelpers.L(this.view, this.location, this.typeMask, ViewCompat.getRootWindowInsets(this.view));
    }

    @Override
    public final WindowInsetsCompat onProgress(WindowInsetsCompat windowInsetsCompat, List<WindowInsetsAnimationCompat> list) {
        AssortedHelpers.L(this.view, this.location, this.typeMask, windowInsetsCompat);
        // The insets are returned unchanged so the rest of the hierarchy still receives them.
        return windowInsetsCompat;
    }
}
