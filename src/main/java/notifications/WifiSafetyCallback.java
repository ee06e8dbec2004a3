package notifications;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import flags.FeatureFlags;

import app.engagement.EngagementNotifier;

/**
 * ConnectivityManager callback that shows the "unprotected_wifi" notification, at most once a day,
 * when a network becomes available while the active network is not a VPN.
 */
public final class WifiSafetyCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityManager connectivityManager;
    public final Context context;

    public WifiSafetyCallback(ConnectivityManager connectivityManager, Context context) {
        this.connectivityManager = connectivityManager;
        this.context = context;
    }

    @Override
    public final void onAvailable(Network network) {
        Network activeNetwork = connectivityManager.getActiveNetwork();
        // With no active network or no capabilities, the network does not count as a VPN, so the
        // warning can still fire.
        NetworkCapabilities caps = activeNetwork != null
                ? connectivityManager.getNetworkCapabilities(activeNetwork) : null;

        // Traffic already goes through a VPN: nothing to warn about.
        boolean onVpn = caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        if (onVpn) return;

        if (!FeatureFlags.getBoolean("notif_unprotected_wifi_enabled", true)) return;
        if (!EngagementNotifier.getEngagementPrefs(context).getBoolean("unsafe_wifi_user_enabled", true)) return;

        long now = System.currentTimeMillis();
        long lastFired = EngagementNotifier.getEngagementPrefs(context).getLong("last_wifi_notif_ms", 0L);
        // At most one warning per rolling 24 hours (86,400,000 ms). If the clock moves back before
        // the stored time, the difference is negative and warnings stay off.
        if (now - lastFired < 24 * 60 * 60 * 1000L) return;

        // The time is stored before the notification is shown, so a show that throws still uses up
        // the day.
        EngagementNotifier.getEngagementPrefs(context).edit().putLong("last_wifi_notif_ms", now).apply();
        EngagementNotifier.showTypedNotification(context, "unprotected_wifi");
    }
}
