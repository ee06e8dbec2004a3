/*
 * Network callback that, each time a network becomes available, may pass the unprotected_wifi type
 * to EngagementPrompts.r. It returns early while the active network has the VPN transport, when
 * the notif_unprotected_wifi_enabled value read through ThemeColors is false, when the user toggle
 * is off, or when the last warning was too recent.
 */
package engagement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import config.ThemeColors;

import com.google.android.gms.internal.measurement.EngagementPrompts;

import qi.k_2;

public final class WifiSecurityCallback extends ConnectivityManager.NetworkCallback {
    public final ConnectivityManager connectivityManager;
    public final Context context;

    public WifiSecurityCallback(ConnectivityManager connectivityManager, Context context) {
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkCapabilities activeCaps;
        k_2.h("network", network);
        Network activeNetwork = this.connectivityManager.getActiveNetwork();
        // Transport 4 is VPN: no warning while the active network is tunnelled
        boolean hasTransport = (activeNetwork == null || (activeCaps = this.connectivityManager.getNetworkCapabilities(activeNetwork)) == null) ? false : activeCaps.hasTransport(4);
        if (hasTransport || !ThemeColors.getBoolean("notif_unprotected_wifi_enabled", true)) {
            return;
        }
        Context context = this.context;
        // The same key EngagementNotifs.prefKey uses for unprotected_wifi, defaulting to true.
        if (!EngagementPrompts.f(context).getBoolean("unsafe_wifi_user_enabled", true)) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // At most one warning per day
        if (currentTimeMillis - EngagementPrompts.f(context).getLong("last_wifi_notif_ms", 0L) < 86400000L) {
            return;
        }
        // The time is stored before the prompt call. With a 86,400,000 ms gap, a network arriving
        // 23 hours after the last warning returns early and one arriving 25 hours after passes.
        EngagementPrompts.f(context).edit().putLong("last_wifi_notif_ms", currentTimeMillis).apply();
        EngagementPrompts.r(context, "unprotected_wifi");
    }
}
