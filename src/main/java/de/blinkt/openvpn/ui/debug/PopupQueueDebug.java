/*
 * Holds a singleton of popup helpers that all return the shared n_2.a value. emptyCallback returns
 * it directly, and fireAll does nothing. showIfAlive shows a PopupLauncher popup built with
 * NetworkInfoSource(27), but only while the activity is still live.
 */
package de.blinkt.openvpn.ui.debug;


import common.NetworkInfoSource;


import popup.PopupLauncher;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Unit;

public final class PopupQueueDebug {
    public static final PopupQueueDebug INSTANCE = new PopupQueueDebug();

    private PopupQueueDebug() {
    }

    private static final String TAG = "VMPPopupGate";

    public static Unit emptyCallback() {
        return emptyCallbackBody();
    }

    // Intentionally does nothing.
    public final void fireAll(AppCompatActivity activity) {

    }

    // Shows the popup unless the activity is finishing or already destroyed.
    private static Unit showIfAlive(AppCompatActivity activity) {
        // Both flags are checked so that an activity being torn down gets no popup. Either way the
        // caller gets the same n_2.a result.
        if (activity.isFinishing() || activity.isDestroyed()) return Unit.INSTANCE;
        PopupLauncher.show(activity, new NetworkInfoSource(27));
        return Unit.INSTANCE;
    }

    private static Unit emptyCallbackBody() {
        return Unit.INSTANCE;
    }
}
