package common;

import android.util.Log;

/** The log of the start-up popups' queue (PopupGate). */
public final class SplashLog {
    public static void log(String message) {
        Log.d("PopupGate", message);
    }
}
