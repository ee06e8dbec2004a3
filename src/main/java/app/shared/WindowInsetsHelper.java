/*
 * Thin static wrappers that pass their arguments straight to platform APIs for system bar
 * appearance, inset animations, inset builders and process exit history.
 */
package app.shared;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import java.util.List;

/**
 * Thin wrappers around window inset, system bar and activity manager APIs.
 */
public abstract class WindowInsetsHelper {

    public static void setLightNavigationBars(WindowInsetsController controller) {
        // The second argument is the mask and the first the value; setting bit 16
        // (APPEARANCE_LIGHT_NAVIGATION_BARS) turns on light navigation bars and leaves other bits
        // unchanged.
        controller.setSystemBarsAppearance(16, 16);
    }

    public static void setDarkNavigationBars(WindowInsetsController controller) {
        // Same mask with value 0 clears only the light navigation bar flag.
        controller.setSystemBarsAppearance(0, 16);
    }

    public static void resetAppearance(WindowInsetsController controller) {
        // The mask covers all five appearance flags and the value 0 clears each one.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_OPAQUE_STATUS_BARS
                | WindowInsetsController.APPEARANCE_OPAQUE_NAVIGATION_BARS
                | WindowInsetsController.APPEARANCE_LOW_PROFILE_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        // Lower and upper inset bounds that an inset animation moves between.
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long duration) {
        // Duration is in milliseconds.
        return new WindowInsetsAnimation(typeMask, interpolator, duration);
    }

    public static void setInsets(WindowInsets.Builder builder, int typesMask, Insets value) {
        builder.setInsets(typesMask, value);
    }

    public static List getExitReasons(ActivityManager activityManager, String processName) {
        // pid 0 matches every process with the given name, and at most 16 exit records are
        // returned.
        return activityManager.getHistoricalProcessExitReasons(processName, 0, 16);
    }

    /**
     * Does nothing.
     */
    public static void noOp() {
    }
}
