/*
 * The members and kinds of de.blinkt.openvpn.activities.CountryListCallbacks (a class the shrinker merged) that wait on classes
 * still left out of the build, moved here unchanged with the imports that only they use.
 * build/pending.py puts each back into CountryListCallbacks when what it uses comes in.
 */
package de.blinkt.openvpn.activities;

import android.content.Intent;
import java.util.ArrayList;

final class CountryListCallbacksPending {

    // cases of: public final Object invoke(Object p0, Object p1)
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                SplitTunnelAppsActivity splitTunnelAppsActivity = (SplitTunnelAppsActivity) obj;
                String str3 = (String) p0;
                ((Boolean) p1).getClass();
                Intrinsics.checkNotNullParameter(str3, "<unused var>");
                // Every toggle rewrites the result with the full current selection, so leaving at
                // any point returns the latest set. The toggle arguments themselves are ignored.
                splitTunnelAppsActivity.setResult(-1, new Intent().putStringArrayListExtra("de.blinkt.openvpn.SPLIT_TUNNEL_SELECTED", new ArrayList<>(splitTunnelAppsActivity.selectedPackages)));
                return unit;
        }
    }

}
