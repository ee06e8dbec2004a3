package app.shared;

import androidx.activity.result.ActivityResultCallback;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.MainActivityHolder;

import app.shared.Analytics;

/**
 * Implements several callback interfaces in one class; {@link #kind} selects the behaviour of the methods
 * that have more than one.
 * Kind 0, MainActivity's notification-permission result, is built; the others wait in
 * TypedDispatcherPending.java.
 */
public final class TypedDispatcher implements
        ActivityResultCallback
{
    /**
     * This value is fixed at construction. A value without a matching case falls to the default
     * branch of every switch.
     */
    public final int kind;

    public TypedDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object obj) {
        // A null result would throw at toString below.
        Boolean isGranted = (Boolean) obj;
        MainActivityHolder companion = MainActivity.slideTransition;
        kotlin.Lazy analytics = Analytics.firebaseLazy;
        Analytics.logEvent("granted", isGranted.toString(), "notif_permission_result");
    }
}
