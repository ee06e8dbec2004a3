/*
 * Static thin wrappers over newer platform calls: process exit history, SDK extension versions and
 * system bar appearance flags.
 */
package compat.api;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;
import android.view.WindowInsetsController;

import java.util.List;

public abstract class ApiCompat {
    /**
     * A maximum count of 0 requests every recorded exit reason for the caller's package.
     */
    public static List getAllProcessExitReasons(ActivityManager activityManager) {
        List historicalProcessExitReasons;
        historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0);
        return historicalProcessExitReasons;
    }

    /**
     * Same query, capped at 5 records.
     */
    public static List getProcessExitReasons(ActivityManager activityManager) {
        List historicalProcessExitReasons;
        historicalProcessExitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 5);
        return historicalProcessExitReasons;
    }

    public static int getRExtensionVersion() {
        int extensionVersion;
        extensionVersion = SdkExtensions.getExtensionVersion(30);
        return extensionVersion;
    }

    public static int getAdServicesExtensionVersion() {
        int extensionVersion;
        extensionVersion = SdkExtensions.getExtensionVersion(1000000);
        return extensionVersion;
    }

    /**
     * Mask 8 limits the change to that one bit. A value of 0 clears it, and the method below sets
     * it with a value of 8.
     */
    public static void clearLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(0, 8);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController) {
        windowInsetsController.setSystemBarsAppearance(8, 8);
    }

    /**
     * Only the bits in mask 24 (8 and 16) are taken from appearance. Any other bits it carries are
     * ignored, and other bar flags keep their state.
     */
    public static void setSystemBarsAppearance(WindowInsetsController windowInsetsController, int appearance) {
        windowInsetsController.setSystemBarsAppearance(appearance, 24);
    }
}
