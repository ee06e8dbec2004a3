/*
 * Runnable that carries out one of three home-screen follow-ups for a HomeVariantAFragment, chosen
 * by the action code fixed at construction.
 */
package app.home;

import android.content.Context;
import android.content.Intent;

import app.shared.Analytics;

import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.feature.home.AllConnectionsFragment;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

// ---------------------------------------------------------------------------
// Actions posted for HomeVariantAFragment, selected by [action]:
//   0 → show AllConnectionsFragment if the fragment can still commit
//   1 → open the v2 sign-up screen
//   other → refresh the recents
// ---------------------------------------------------------------------------
public final class HomeActionRunnable3 implements Runnable {
    public final int action;
    public final HomeVariantAFragment fragment;

    public HomeActionRunnable3(HomeVariantAFragment homeVariantAFragment, int i) {
        this.action = i;
        this.fragment = homeVariantAFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                HomeVariantAFragment homeVariantAFragment = this.fragment;
                // A detached or departing fragment gets nothing; the screen is swapped only while
                // the fragment is added and not being removed.
                if (homeVariantAFragment.isAdded() && !homeVariantAFragment.isRemoving()) {
                    // Once the fragment's state has been saved, a fragment transaction can no
                    // longer be committed normally, so the request is dropped rather than queued.
                    if (!homeVariantAFragment.isStateSaved()) {
                        homeVariantAFragment.showFragment(new AllConnectionsFragment(), true, "AllConnections");
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // The event is logged before the context lookup, so it is recorded even if
                // requireContext throws because the fragment is detached.
                Analytics.logEvent("free_connect_signup_tapped", null);
                HomeVariantAFragment homeVariantAFragment2 = this.fragment;
                Context contextRequireContext = homeVariantAFragment2.requireContext();
                // The auth_source extra passes the value free_connect_used to the sign-up screen.
                Intent intentPutExtra = new Intent(contextRequireContext, SignupV2Activity.class).putExtra("auth_source", "free_connect_used");
                ri.k_2.i("putExtra(...)", intentPutExtra);
                homeVariantAFragment2.startActivity(intentPutExtra);
                return;
            // Any code other than 0 or 1, for example 2 or -1, lands here.
            default:
                HomeVariantAFragment homeVariantAFragment3 = this.fragment;
                if (homeVariantAFragment3.isAdded()) {
                    homeVariantAFragment3.refreshRecents();
                    return;
                }
                return;
        }
    }
}
