package common;

import android.util.Log;

/** The log of the start-up popups and splash (PopupGate writes what it shows, queues and releases). */
public final class SplashLog {
    public static void log(String message) {
        Log.d("VMP-Popup", message);
    }
}
