/*
 * Hosts a WireGuard tunnel as a foreground service. onStartCommand enters the foreground, reads
 * the config and token from the intent, and queues bring-up or stop work on a single-thread
 * executor, so those tasks run one at a time off the main thread. The GoBackend is built lazily
 * and drives the shared tunnel listener. stopTunnel sets the tunnel down, polls until no GoBackend
 * service is listed, then broadcasts a final "released" state stamped with wgToken and stops the
 * service. Removal from Recents leaves the tunnel running, and onDestroy shuts the executor down.
 */
package de.blinkt.openvpn.vpnservice.engine

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import app.dispatch3.DispatchRunnable
import app.vpn.ui.VpnChannels
import app.shared.NamedThreadFactory
import app.support3.AppUtils
import app.vpn.WireGuardStopRunnable
import app.vpn.WireGuardTunnelListener
import java.util.concurrent.Executors

/**
 * Runs the WireGuard tunnel and reports its state through broadcast intents.
 */
class WireGuardTunnelService : Service() {
    /**
     * One thread means queued start and stop runnables never overlap and run in the order they
     * were submitted.
     */
    val executor = Executors.newSingleThreadExecutor(NamedThreadFactory(3))
    /**
     * GoBackend is built on first access with the service as its context, not while the service is
     * being constructed.
     */
    val backend: Backend by lazy { GoBackend(this) }
    val tunnel = WireGuardTunnelListener()
    /**
     * Volatile because onStartCommand writes it on the main thread, while broadcastState can read
     * it from whatever thread calls it.
     */
    @Volatile
    var wgToken: Long = 0L

    companion object {
        private const val TAG = "WireGuardTunnelSvc"
    }

    /** Brings the tunnel down, waits for the OS VPN to be released and stops the service. */
    fun stopTunnel(reason: String) {
        // setState(DOWN) only hands the tunnel off to wg-go; afterwards poll for up to 3s
        // until no GoBackend service is running any more.
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=stopping reason=$reason")
        try {
            // A failure here is only logged; teardown carries on so the service still broadcasts
            // and stops.
            backend.setState(tunnel, Tunnel.State.DOWN, null)
        } catch (e: Exception) {
            Log.w(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=stopping error=" + e.message)
        }
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=down (wg-go handle off)")

        // If ActivityManager is unavailable, stopped is false and no waiting happens.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val stopped = am?.let {
            // The loop polls every 50ms until the 3000ms deadline, which comes to about 60 polls
            // at most. It ends true when no running service's class name contains "GoBackend" or
            // the query throws. It ends false on timeout or interrupt.
            val deadline = SystemClock.elapsedRealtime() + 3_000L
            while (SystemClock.elapsedRealtime() < deadline) {
                try {
                    val running = it.getRunningServices(Integer.MAX_VALUE)
                    val anyGoBackend = running.any { svc ->
                        svc.service.className.contains("GoBackend")
                    }
                    if (!anyGoBackend) return@let true
                } catch (e: Exception) {
                    Log.w(TAG, "[VMP][ConnectFlow][Protocol] getRunningServices failed: " + e.message)
                    return@let true
                }
                try {
                    Thread.sleep(50L)
                } catch (_: InterruptedException) {
                    break
                }
            }
            false
        } ?: false
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=released osVpnReleased=$stopped")

        // The broadcast is sent whether or not the wait succeeded; osVpnReleased only appears in
        // the log.
        broadcastState(reason = reason, phase = "released", up = false)
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun buildNotification(): Notification {
        // Uses the shared channel from VpnChannels when it returns one. When it returns null, the
        // service falls back to its own low-importance "wireguard_vpn" channel.
        val channelId = VpnChannels.ensureVpnConnectionChannel(this) ?: run {
            val notifMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notifMgr.createNotificationChannel(
                NotificationChannel(
                    "wireguard_vpn",
                    "WireGuard VPN",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
            "wireguard_vpn"
        }
        val builder = Notification.Builder(this, channelId)
            .setContentTitle("WireGuard")
            .setContentText("Secure tunnel active")
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setOngoing(true)
            .setContentIntent(AppUtils.createMainActivityIntent(this))
        // Adds the disconnect action and the custom view, both tagged "wireguard".
        AppUtils.addDisconnectAction(builder, this, "wireguard")
        AppUtils.addCustomNotificationView(builder, this, "wireguard", "WireGuard", "Secure tunnel active")
        return builder.build()
    }

    fun broadcastState(reason: String?, phase: String, up: Boolean) {
        runCatching {
            // Setting the package keeps the broadcast inside this app. runCatching swallows send
            // failures, so callers mid-teardown never see an exception. The detail extra may be
            // null.
            sendBroadcast(Intent("de.blinkt.openvpn.vpnservice.engine.WG_STATE").apply {
                `package` = packageName
                putExtra("de.blinkt.openvpn.vpnservice.engine.WG_UP", up)
                putExtra("de.blinkt.openvpn.vpnservice.engine.WG_DETAIL", reason)
                putExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", wgToken)
                putExtra("de.blinkt.openvpn.vpnservice.engine.WG_PHASE", phase)
            })
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=wireguard action=STOP phase=released — service destroyed")
        // shutdownNow interrupts a running task and drops queued ones, so no tunnel work is left
        // pending after destruction.
        runCatching { executor.shutdownNow() }
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.w(TAG, "[VMP][TaskRemoval] proto=wireguard pid=${android.os.Process.myPid()} — task removed from Recents; tunnel service SURVIVES (no stop)")
        super.onTaskRemoved(rootIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // If foreground start is rejected, the failure is recorded and a stop runnable is
            // queued instead of any bring-up.
            startForeground(31250, buildNotification())
        } catch (t: Throwable) {
            Log.e(TAG, "[VMP][ConnectFlow] WgService.startForeground rejected (${t.javaClass.simpleName}): ${t.message}")
            runCatching { FirebaseCrashlytics.getInstance().recordException(IllegalStateException("WireGuardTunnelService startForeground rejected", t)) }
            executor.execute(WireGuardStopRunnable(this, 0))
            return START_NOT_STICKY
        }
        // Only WG_STOP selects the stop path. Any other action, or a null intent, is treated as a
        // start request.
        return when (intent?.action) {
            "de.blinkt.openvpn.vpnservice.engine.WG_STOP" -> {
                Log.i(TAG, "[VMP][ConnectFlow] WgService.onStartCommand: ACTION_STOP")
                executor.execute(WireGuardStopRunnable(this, 1))
                START_NOT_STICKY
            }
            else -> {
                val config = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.engine.WG_CONFIG")
                // wgToken is taken from the intent before the config is checked, with 0 as the
                // default. Even the missing-config path therefore runs with the token that came
                // in.
                wgToken = intent?.getLongExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", 0L) ?: 0L
                // A null, empty or whitespace-only config goes to the stop path. Every branch
                // returns START_NOT_STICKY, so the system does not recreate the service on its
                // own.
                if (!config.isNullOrBlank()) {
                    Log.i(TAG, "[VMP][ConnectFlow] WgService.onStartCommand: bringing tunnel up")
                    executor.execute(DispatchRunnable(this, 6, config))
                    START_NOT_STICKY
                } else {
                    Log.w(TAG, "[VMP][ConnectFlow] WgService.onStartCommand: missing wg config — stopping")
                    executor.execute(WireGuardStopRunnable(this, 2))
                    START_NOT_STICKY
                }
            }
        }
    }
}
