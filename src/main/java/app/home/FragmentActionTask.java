/*
 * A Runnable holding a fragment and a mode. run() either reloads the recents list, but only while
 * the fragment is still added, or logs an analytics event and starts SignupV2Activity with an
 * auth_source extra.
 */
package app.home;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.shared.Analytics;
import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;

/**
 * Posted by {@link HomeVariantAFragment}: mode 0 opens the sign-up screen,
 * any other mode reloads the recents list.
 */
public final class FragmentActionTask implements Runnable {
    public final int then;
    public final HomeVariantAFragment redirect;

    public FragmentActionTask(HomeVariantAFragment fragment, int mode) {
        then = mode;
        redirect = fragment;
    }

    @Override
    public final void run() {
        if (then != 0) {
            // reload the recents list
            if (redirect.isAdded()) redirect.refreshRecentsList();
            return;
        }
        // open sign-up after the free connection was used
        Analytics.logEvent("free_connect_signup_tapped", null);
        Fragment frag = redirect;
        Context context = frag.requireContext();
        Intent intent = new Intent(context, SignupV2Activity.class)
                .putExtra("auth_source", "free_connect_used");
        frag.startActivity(intent);
    }
}
