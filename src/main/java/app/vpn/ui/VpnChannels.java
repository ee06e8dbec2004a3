/*
 * Makes sure the notification channel for the VPN connection exists and returns its id. It returns
 * null when the notification service is missing or setup throws. A new channel inherits the user's
 * choice: if any of three older VPN channels has importance 0, it is created at 0, otherwise at 3.
 * Once setup succeeds, a volatile flag lets later calls skip the work.
 */
package app.vpn.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.util.Log;


import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class VpnChannels {
    /**
     * These older channel ids are only read, to inherit their importance.
     */
    public static final List fallbackChannelIds = CollectionsKt.listOf(new String[]{"openvpn_bg", "wireguard_vpn", "vmpguard_vpn"});
    /**
     * The flag is set only after the channel is known to exist, and it is volatile so that a value
     * set on one thread is seen by others.
     */
    public static volatile boolean channelReady = false;

    public static final String ensureVpnConnectionChannel(Service service) {
        String result;
        if(VpnChannels.channelReady) {
            return "vmp_vpn_connection";
        }
        try {
            NotificationManager manager = (NotificationManager)service.getSystemService(NotificationManager.class);
            // A missing manager returns null without setting the flag, so a later call tries
            // again.
            if(manager == null) {
                return null;
            }
            // An existing channel is left untouched, which keeps whatever importance the user has
            // given it since.
            if(manager.getNotificationChannel("vmp_vpn_connection") == null) {
                List importances = new ArrayList();
                for(Object channelId: VpnChannels.fallbackChannelIds) {
                    NotificationChannel legacyChannel = manager.getNotificationChannel(((String)channelId));
                    Integer importance = null;
                    // A legacy channel that does not exist adds nothing to the list.
                    if(legacyChannel != null) {
                        importance = legacyChannel.getImportance();
                    }
                    if(importance != null) {
                        importances.add(importance);
                    }
                }
                // Importance 0 if any legacy channel was turned off, otherwise 3
                int channelImportance = 3;
                // For example, importances [3, 0] give 0, and no legacy channels at all give 3.
                for(Object legacyImportance: importances) {
                    if(((Number)legacyImportance).intValue() == 0) {
                        channelImportance = 0;
                        break;
                    }
                }
                NotificationChannel channel = new NotificationChannel("vmp_vpn_connection", service.getString(R.string.channel_name_vpn_connection), channelImportance);
                channel.setDescription(service.getString(R.string.channel_description_vpn_connection));
                // Sound, vibration, lights and the badge are all turned off for the new channel.
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setShowBadge(false);
                manager.createNotificationChannel(channel);
                Log.i("VpnConnectionChannel", "[VMP][ConnectFlow] created vmp_vpn_connection importance=" + channel.getImportance());
            }
            VpnChannels.channelReady = true;
            result = "vmp_vpn_connection";
        }
        catch(Throwable e) {
            // Any throwable, including errors, is caught and logged; the flag stays false, so the
            // next call retries.
            StringBuilder message = new StringBuilder("[VMP][ConnectFlow] ensure failed, using the legacy channel: ");
            message.append(e.getClass().getSimpleName());
            message.append(": ");
            message.append(e.getMessage());
            Log.w("VpnConnectionChannel", message.toString());
            result = null;
        }
        return result;
    }
}
