package app.vpn.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkCapabilities;
import android.util.Log;

import java.util.List;

import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;
import networktype.NetworkTypeMatcher;

/** Static helpers of the VPN part. */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Auto-connect comes back (after a boot or an update, or as the user switches it on): its
     * service is started to connect on the first usable network. The service reads the switch as
     * the start arrives (the user's toggle saves it right after this call) and stops while it is off.
     */
    public static void restoreAutoConnect(Context context) {
        Log.i("AutoConnectStarter", "[VMP][ConnectFlow] restoring auto-connect");
        Intent intent = new Intent(context, AutoConnectBackgroundService.class);
        intent.setAction("de.blinkt.openvpn.AUTO_CONNECT_ON_BOOT");
        context.startForegroundService(intent);
    }

    /** The split-tunnel settings (mode and the app, IP and domain lists) that the tunnels read. */
    public static SharedPreferences getScopedPrefs(Context context) {
        return context.getSharedPreferences("split_tunnel_prefs", Context.MODE_PRIVATE);
    }

    /** Whether a network with these capabilities is of the auto-connect network type; none is not. */
    public static boolean matchesNetworkType(NetworkCapabilities capabilities, String networkType) {
        return capabilities != null && NetworkTypeMatcher.INSTANCE.matches(capabilities, networkType);
    }

    /** Whether the auto-connect service (its network monitor) runs in this app now. */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AutoConnectBackgroundService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The free batch that stands in for a batch an unpaid user may not use: its "-free" twin
     * ("de-premium" or "de" gives "de-free") when the batch list holds it, else null.
     */
    public static String pickFreeBatch(String batchId, List<String> batchIds) {
        String base = batchId.endsWith("-premium") ? batchId.substring(0, batchId.length() - "-premium".length()) : batchId;
        String twin = base + "-free";
        return batchIds.contains(twin) ? twin : null;
    }
}
