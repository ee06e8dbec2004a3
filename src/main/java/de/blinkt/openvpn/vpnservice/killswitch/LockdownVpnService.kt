/*
 * Keeps a foreground VpnService running whose tunnel is a blackhole: it routes all IPv4 traffic,
 * and IPv6 when the builder accepts it, into a tun interface that nothing here ever reads, so the
 * affected apps lose network access. Each start command first promotes the service to the
 * foreground. It then honours a stop request or an earlier revocation, parses the app filter from
 * intent extras, builds and establishes the tunnel, and keeps the descriptor in tunInterface.
 * teardown, onDestroy and onRevoke all close that descriptor. The notification's action sends an
 * explicit disable broadcast to KillSwitchActionReceiver.
 */
package de.blinkt.openvpn.vpnservice.killswitch

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log

import de.blinkt.openvpn.activities.MainActivity

import io.securevpn.android.R

class LockdownVpnService : VpnService() {

    /**
     * The tunnel stays up only while this descriptor is open; a later successful start replaces it
     * after closing the old one.
     */
    private var tunInterface: ParcelFileDescriptor? = null
    /**
     * Set by onRevoke and read by later onStartCommand calls, so once revoked this instance
     * refuses to bring the tunnel back up.
     */
    @Volatile private var revoked = false

    private fun log(msg: String) {
        Log.d(TAG, msg)
    }

    /**
     * In disallowed mode the listed apps bypass the blackhole and everything else is blocked; in
     * allowed mode only the listed apps are blocked. A package the builder rejects is logged and
     * skipped, so one bad name does not abort the rest.
     */
    private fun applyAppFilter(builder: Builder, apps: List<String>, disallowed: Boolean) {
        if (disallowed) {
            // Our own package is always excluded so the app keeps its network access.
            (apps + packageName).toSet().toList().forEach { app ->
                runCatching { builder.addDisallowedApplication(app) }
                    .onFailure { log("disallow $app failed: ${it.javaClass.simpleName}") }
            }
        } else {
            // Dropping this package keeps the app's own traffic outside the blackhole even if a
            // caller lists it.
            val safeApps = apps.filter { it != packageName }
            safeApps.forEach { app ->
                runCatching { builder.addAllowedApplication(app) }
                    .onFailure { log("allow $app failed: ${it.javaClass.simpleName}") }
            }
        }
    }

    private fun buildNotification(): Notification {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Kill Switch", NotificationManager.IMPORTANCE_LOW)
        )
        // Request codes 0 and 1 keep this PendingIntent and the disable one distinct, because both
        // target this context.
        val openAppPi = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val disablePi = PendingIntent.getBroadcast(
            this, 1,
            Intent(this, KillSwitchActionReceiver::class.java).apply {
                action = "de.blinkt.openvpn.killswitch.ACTION_DISABLE"
                setPackage(packageName)
            },
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.killswitch_notif_title))
            .setContentText(getString(R.string.killswitch_notif_text))
            .setSmallIcon(R.drawable.ic_splash_logo)
            .setOngoing(true)
            .setContentIntent(openAppPi)
            .addAction(
                Notification.Action.Builder(
                    null, getString(R.string.killswitch_notif_turn_off), disablePi
                ).build()
            )
            .build()
    }

    private fun teardown(reason: String) {
        log("teardown: $reason")
        runCatching { tunInterface?.close() }
        tunInterface = null
        // The order is close the tunnel, then remove the notification, then stop. A failure to
        // close is swallowed so the service still stops.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    override fun onDestroy() {
        runCatching { tunInterface?.close() }
        tunInterface = null
        super.onDestroy()
    }

    override fun onRevoke() {
        // System revoked our VPN (user picked another VPN app or removed consent).
        revoked = true
        teardown("revoked")
        super.onRevoke()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // This runs before every other branch, so even a stop or revoked start satisfies the
            // foreground requirement before returning.
            startForeground(NOTIFICATION_ID, buildNotification())
        } catch (e: Throwable) {
            // Bail out if the service can't be brought to the foreground.
            log("startForeground rejected (${e.javaClass.simpleName}): ${e.message}")
            teardown("startForeground not allowed")
            return START_NOT_STICKY
        }

        if (intent?.action == ACTION_STOP) {
            teardown("stop requested")
            return START_NOT_STICKY
        }

        // Refuse to do anything if the system revoked us.
        if (revoked) {
            teardown("revoked")
            return START_NOT_STICKY
        }

        // The extra is a comma-separated list; "a, ,b" becomes [a, b], and a missing extra becomes
        // an empty list.
        val apps = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.killswitch.ST_APPS")
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: emptyList()
        // A missing flag means disallowed mode, so with no apps every app except this one is
        // blackholed.
        val disallowed = intent?.getBooleanExtra("de.blinkt.openvpn.vpnservice.killswitch.ST_DISALLOWED", true) ?: true

        // An allowlist without any app names nothing to route into the tunnel,
        // so no tunnel is established in that case.
        if (!disallowed && apps.all { it == packageName }) {
            // all() is true for an empty list, so both an empty allowlist and one holding only
            // this package end here.
            teardown("establish failed")
            return START_NOT_STICKY
        }

        val builder = runCatching {
            Builder()
                .setSession(getString(R.string.killswitch_notif_title))
                .setBlocking(true)
                .addAddress("192.0.2.1", 32)
                .addRoute("0.0.0.0", 0).also {
                    // If the IPv6 address or route is rejected, the build continues with the IPv4
                    // blackhole alone.
                    runCatching { it.addAddress("2001:db8::1", 128).addRoute("::", 0) }
                        .onFailure { e ->
                            log("IPv6 blackhole unavailable (${e.javaClass.simpleName}) \u2014 IPv4 only, v6 may leak")
                        }
                }
                .also { applyAppFilter(it, apps, disallowed) }
        }.getOrElse { e ->
            log("establishBlackhole failed (${e.javaClass.simpleName}): ${e.message}")
            teardown("establish failed")
            return START_NOT_STICKY
        }

        val iface = runCatching { builder.establish() }.getOrElse { e ->
            log("establishBlackhole failed (${e.javaClass.simpleName}): ${e.message}")
            teardown("establish failed")
            return START_NOT_STICKY
        }
        // establish returns null when the app lacks VPN consent, which is treated like a failed
        // build.
        if (iface == null) {
            teardown("establish failed")
        } else {
            // The previous descriptor is closed so that repeated start commands do not leak open
            // tunnels.
            runCatching { tunInterface?.close() }
            tunInterface = iface
            log("blackhole UP (apps=${apps.size}, disallowed=$disallowed)")
        }

        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // killing it.
        return START_NOT_STICKY
    }

    companion object {
        const val ACTION_STOP = "de.blinkt.openvpn.vpnservice.killswitch.STOP"
        private const val CHANNEL_ID = "vmp_kill_switch"
        /**
         * A fixed id makes each startForeground call replace the same notification rather than add
         * another.
         */
        private const val NOTIFICATION_ID = 0x4B53
        private const val TAG = "LockdownVpnService"
    }
}
