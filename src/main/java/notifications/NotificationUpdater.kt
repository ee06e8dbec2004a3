package notifications

import android.content.Context
import android.content.Intent
import autoconnect.prefs.AutoConnectPrefs
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService

/** Keeps the auto-connect notification in line with the saved switch. */
object NotificationUpdater {
    /**
     * While auto-connect is off, its service (whose foreground notification it is) is stopped;
     * while it is on, the service that the switch started keeps its notification.
     */
    @JvmStatic
    fun update(context: Context) {
        if (!AutoConnectPrefs.getInstance(context).preferences().getBoolean("auto_connect_enabled", false)) {
            context.stopService(Intent(context, AutoConnectBackgroundService::class.java))
        }
    }
}
