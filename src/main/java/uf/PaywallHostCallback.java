/*
 * When a fragment with the paywallOverlayHost id detaches and the activity behind the weak
 * reference is still neither finishing nor destroyed, the support setup is run again through
 * SupportRouter.launchSupportSetup.
 */
package uf;

import app.startup.SupportRouter;


import de.blinkt.openvpn.activities.MainActivity;

import io.securevpn.android.R;

import java.lang.ref.WeakReference;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import kotlin.Lazy;


public final class PaywallHostCallback extends FragmentManager.FragmentLifecycleCallbacks {
    /**
     * Held weakly so that the callback does not keep the activity alive; handleLaunch registers it
     * once per fragment manager.
     */
    public final WeakReference activityRef;

    public PaywallHostCallback(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onFragmentDetached(FragmentManager fm, Fragment f) {
        MainActivity mainActivity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fm, "fm");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(f, "f");
        if (f.getId() == R.id.paywallOverlayHost && (mainActivity = (MainActivity) this.activityRef.get()) != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            Lazy handler = SupportRouter.mainHandler;
            SupportRouter.launchSupportSetup(mainActivity);
        }
    }
}
