/*
 * Fragment lifecycle callback: when callback a reports a fragment whose U value equals
 * R.id.paywallOverlayHost, it asks SupportRouter to show the paywall overlay on the MainActivity.
 */
package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ci.m_2;

import de.blinkt.openvpn.activities.MainActivity;

import io.securevpn.android.R;

import java.lang.ref.WeakReference;

public final class PaywallOverlayCallback extends FragmentManager.FragmentLifecycleCallbacks {
    public final WeakReference activityRef;

    public PaywallOverlayCallback(WeakReference weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public final void a(FragmentManager fm, Fragment fragment) {
        m_2.i("fm", fm);
        m_2.i("f", fragment);
        if (fragment.U == R.id.paywallOverlayHost) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            // The activity is held weakly; a cleared reference, or an activity that is finishing
            // or destroyed, skips the overlay.
            if (mainActivity != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                bi.j_2 logger = SupportRouter.logger;
                SupportRouter.showPaywallOverlay(mainActivity);
            }
        }
    }
}
