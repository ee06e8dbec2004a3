package app.shared;

import android.view.View;
import androidx.activity.result.ActivityResultCallback;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.MainActivityHolder;

import app.shared.Analytics;

/**
 * Implements several callback interfaces in one class; {@link #kind} selects the behaviour of the methods
 * that have more than one.
 * Kind 0, MainActivity's notification-permission result, and the insets listener are built; the others wait in
 * TypedDispatcherPending.java.
 */
public final class TypedDispatcher implements androidx.core.view.OnApplyWindowInsetsListener,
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

    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        // Left, right and bottom come from the first inset type only. No base padding is added
        // here.
        androidx.core.graphics.Insets bars = insets.getInsets(519);
        // The top padding is the larger of the two inset tops.
        v.setPadding(bars.left, Math.max(insets.getInsets(519).top, insets.getInsets(128).top), bars.right, bars.bottom);
        return androidx.core.view.WindowInsetsCompat.CONSUMED;
    }
}
