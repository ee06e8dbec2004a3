/*
 * Static one-line wrappers over platform APIs for window insets, system-bar appearance and process
 * exit reasons, each passing its arguments straight through.
 */
package app.core;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class WindowInsetsHelper {
    public static void enableLightStatusBars(WindowInsetsController controller) {
        // setSystemBarsAppearance(appearance, mask) changes only the bits in mask; with 16 as both
        // values, that bit is set and every other appearance bit is kept.
        controller.setSystemBarsAppearance(16, 16);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    public static void resetLightAppearance(WindowInsetsController controller) {
        // A value of 0 with both light flags in the mask clears the light status and light
        // navigation bars together; disableLightStatusBars below clears only bit 16.
        controller.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void disableLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16);
    }

    public static void noOp() {
    }

    public static void setInsetAt(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static List getProcessExitReasons(ActivityManager manager, String packageName) {
        // A pid of 0 asks for exit records from every process of the package, capped at 16
        // entries.
        return manager.getHistoricalProcessExitReasons(packageName, 0, 16);
    }
}
