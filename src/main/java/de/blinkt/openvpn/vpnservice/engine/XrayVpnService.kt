/*
 * Runs the Xray core behind an Android VpnService. onStartCommand enters the foreground, reads the
 * config JSON, DNS list, split-tunnel apps and token, and hands bring-up or stop work to
 * TaskExecutor. Three atomics coordinate shutdown: tokenCounter is bumped on every start, stop and
 * revoke; coreStarted records whether a Go core ran this cycle; nativeStopped lets native teardown
 * happen at most once. stopXray stops the core and closes the tun fd only after the core reports
 * down. If it stays up, stopTunnel kills the process so process death frees the fd.
 */
package de.blinkt.openvpn.vpnservice.engine

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.blinkt.openvpn.activities.ReferralOpenedCallback
import libXray.LibXray
import app.vpn.ui.VpnChannels
import app.support3.AppUtils
import app.vpn.BringUpTask
import app.vpn.TaskExecutor
import app.vpn.VpnStopAction
import app.vpn.XrayDialerController
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * VpnService that runs the Xray tunnel and reports its state through broadcast intents.
 */
class XrayVpnService : VpnService() {
    /**
     * Starts true, so stopXray does nothing until this is set back to false.
     */
    @JvmField val nativeStopped = AtomicBoolean(true)
    /**
     * stopXray consumes this flag with compareAndSet(true, false), so the Go core is stopped at
     * most once for each time it is marked started.
     */
    @JvmField val coreStarted = AtomicBoolean(false)
    /**
     * Incremented on every start, stop, missing-config and revoke request; each bring-up receives
     * the new value as its token.
     */
    @JvmField val tokenCounter = AtomicLong(0L)
    @Volatile @JvmField
    var tunFd: ParcelFileDescriptor? = null
    @Volatile @JvmField
    var wgToken: Long = 0L

    companion object {
        private const val TAG = "XrayVpnService"

        /**
         * Polls getXrayState every 25ms for up to 1500ms, which is about 60 polls. A throwing
         * state query counts as stopped through getOrDefault(false). An interrupt restores the
         * flag and returns false, which is reported as not stopped. After the deadline, one final
         * check decides the result.
         */
        @JvmStatic fun waitForXrayStop(): Boolean {
            val deadline = SystemClock.elapsedRealtime() + 1_500L
            while (SystemClock.elapsedRealtime() < deadline) {
                val stillUp = runCatching { LibXray.getXrayState() }.getOrDefault(false)
                if (!stillUp) return true
                try {
                    Thread.sleep(25L)
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                    return false
                }
            }
            return !(runCatching { LibXray.getXrayState() }.getOrDefault(false))
        }

        @JvmStatic fun logToCrashlytics(msg: String) {
            // Crashlytics failures are swallowed so logging never breaks teardown.
            runCatching {
                FirebaseCrashlytics.getInstance().log("[vmpguard] $msg")
            }
        }

        fun killProcessToReleaseFd(reason: String) {
            Log.w(TAG, "[VMP][ConnectFlow] XrayService: Xray would not stop — killing :vmpguard so process death releases the tun fd atomically (reason=$reason)")
            logToCrashlytics("killProcess to release tun fd")
            // The short sleep gives the log and Crashlytics messages a moment before the process
            // kills its own pid; nothing after this call runs.
            runCatching { Thread.sleep(50L) }
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    fun applySplitTunnel(builder: Builder, appsCsv: String?, disallowed: Boolean) {
        // Splits on commas, trims each entry and drops empty ones; a null list yields nothing. For
        // example, " a, ,b" becomes [a, b], and an empty result leaves the builder untouched.
        val apps = appsCsv?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        if (apps.isEmpty()) return
        val ownPkg = getPackageName()
        // In disallowed mode, each listed app bypasses the VPN, but the own package is never
        // excluded. In allowed mode, only the listed apps plus the own package are routed. A
        // package the builder rejects is logged and skipped, so one bad entry does not abort the
        // rest.
        if (disallowed) {
            apps.forEach { pkg ->
                if (pkg != ownPkg) {
                    val err = runCatching { builder.addDisallowedApplication(pkg) }.exceptionOrNull()
                    if (err != null) Log.w(TAG, "split-tunnel: skip disallow $pkg (${err.message})")
                }
            }
        } else {
            apps.forEach { pkg ->
                val err = runCatching { builder.addAllowedApplication(pkg) }.exceptionOrNull()
                if (err != null) Log.w(TAG, "split-tunnel: skip allow $pkg (${err.message})")
            }
            runCatching { builder.addAllowedApplication(ownPkg) }
        }
    }

    /** Stops Xray, broadcasts the final state and stops the service; kills the process if the tun fd could not be released. */
    fun stopTunnel(reason: String, token: Long) {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=stopping reason=$reason")
        // Native teardown runs before any broadcast, and its result decides whether the process
        // must be killed at the end.
        val killProcessNeeded = stopXray(reason)

        // Both "failed" and "released" are sent, in that order, with the same caller-supplied
        // token.
        broadcastState(up = false, reason = reason, phase = "failed", token = token)
        broadcastState(up = false, reason = reason, phase = "released", token = token)
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=released")

        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        // The kill comes last, so the broadcasts and the stop request are issued before the
        // process dies.
        if (killProcessNeeded) {
            killProcessToReleaseFd(reason)
        }
    }

    fun buildNotification(): Notification {
        val channelId = VpnChannels.ensureVpnConnectionChannel(this) ?: run {
            val notifMgr = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notifMgr.createNotificationChannel(
                NotificationChannel(
                    "vmpguard_vpn",
                    "VMPGuard VPN",
                    NotificationManager.IMPORTANCE_LOW
                )
            )
            "vmpguard_vpn"
        }
        val builder = Notification.Builder(this, channelId)
            .setContentTitle("VMPGuard")
            .setContentText("Secure tunnel active")
            .setSmallIcon(android.R.drawable.ic_lock_lock)
            .setOngoing(true)
            .setContentIntent(AppUtils.createMainActivityIntent(this))
        AppUtils.addDisconnectAction(builder, this, "vmpguard")
        AppUtils.addCustomNotificationView(builder, this, "vmpguard", "VMPGuard", "Secure tunnel active")
        return builder.build()
    }

    fun broadcastState(up: Boolean, reason: String?, phase: String, token: Long) {
        runCatching {
            sendBroadcast(Intent("de.blinkt.openvpn.vpnservice.engine.XRAY_STATE").apply {
                `package` = packageName
                putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_UP", up)
                putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DETAIL", reason)
                putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", token)
                putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_PHASE", phase)
            })
        }
    }

    /** Returns true when Xray would not stop and the fd has to be released through process death. */
    fun stopXray(reason: String): Boolean {
        // Teardown-once gate: only the first stop flips nativeStopped; a repeat stop does nothing.
        if (!nativeStopped.compareAndSet(false, true)) {
            Log.i(TAG, "[VMP][ConnectFlow] XrayService: native teardown already done — skipping (reason=$reason)")
            return false
        }

        // No Go core was started this cycle: only the tun fd has to be closed.
        if (!coreStarted.compareAndSet(true, false)) {
            Log.i(TAG, "[VMP][ConnectFlow] XrayService: no Go core started this cycle — closing fd only (reason=$reason)")
            runCatching { tunFd?.close() }
            tunFd = null
            return false
        }

        logToCrashlytics("stopXray:begin reason=$reason")
        // stopResult holds either the string LibXray returned or a description of what it threw.
        // It is cut to 200 characters for the log.
        val stopResult = runCatching { LibXray.stopXray() }.let { result ->
            result.exceptionOrNull()?.let { "threw ${it.javaClass.simpleName}: ${it.message}" }
                ?: result.getOrNull()
        }
        Log.i(TAG, "[VMP][ConnectFlow] XrayService: stopXray returned: ${stopResult?.take(200)}")

        val xrayStopped = waitForXrayStop()

        // DNS is reset whether or not Xray reported down.
        runCatching { LibXray.resetDns() }

        // The fd stays open while the core may still be using it; the caller gets true and
        // releases it by killing the process.
        if (!xrayStopped) {
            Log.w(TAG, "[VMP][ConnectFlow] XrayService: Xray still reports running after 1500ms — NOT closing the fd; releasing it via process death")
            logToCrashlytics("xray would not stop — deferring fd release to process death")
            return true
        }

        logToCrashlytics("closing tun fd (xrayStopped=true)")
        runCatching { tunFd?.close() }
        tunFd = null
        logToCrashlytics("stopXray:done")
        return false
    }

    override fun onDestroy() {
        Log.i(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=released — service destroyed")
        // The controller reference is cleared only if it still points at this service, so a newer
        // service's registration is kept.
        if (XrayDialerController.vpnService === this) XrayDialerController.vpnService = null
        // wgToken is copied into a local before being handed to the executor task.
        val localToken = wgToken
        TaskExecutor.runOnExecutor("releaseNative(onDestroy)", ReferralOpenedCallback(this, localToken, 1))
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Log.w(TAG, "[VMP][TaskRemoval] proto=vmpguard pid=${android.os.Process.myPid()} — task removed from Recents; tunnel service SURVIVES (no stop)")
        super.onTaskRemoved(rootIntent)
    }

    override fun onRevoke() {
        Log.w(TAG, "[VMP][ConnectFlow][Protocol] proto=vmpguard action=STOP phase=revoked — OS revoked the VPN")
        logToCrashlytics("onRevoke")
        // The counter is bumped before the stop is queued, matching the ACTION_STOP and
        // missing-config paths.
        tokenCounter.incrementAndGet()
        TaskExecutor.runOnExecutor("stopTunnel(revoked)", VpnStopAction(this, 3))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            startForeground(31249, buildNotification())
        } catch (t: Throwable) {
            Log.e(TAG, "[VMP][ConnectFlow] XrayService.startForeground rejected (${t.javaClass.simpleName}): ${t.message}")
            runCatching { FirebaseCrashlytics.getInstance().recordException(IllegalStateException("XrayVpnService startForeground rejected", t)) }
            // If foreground start is rejected, a stop is queued instead of any bring-up.
            TaskExecutor.runOnExecutor("stopTunnel(fgs-denied)", VpnStopAction(this, 0))
            return START_NOT_STICKY
        }
        return when (intent?.action) {
            "de.blinkt.openvpn.vpnservice.engine.XRAY_STOP" -> {
                Log.i(TAG, "[VMP][ConnectFlow] XrayService.onStartCommand: ACTION_STOP")
                tokenCounter.incrementAndGet()
                TaskExecutor.runOnExecutor("stopTunnel(stop)", VpnStopAction(this, 1))
                START_NOT_STICKY
            }
            else -> {
                val configJson = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_CONFIG_JSON")
                val dnsCsv = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DNS_CSV")
                val stApps = intent?.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_ST_APPS")
                // With the extra absent, the default is true, which selects disallowed mode in
                // applySplitTunnel.
                val stDisallowed = intent?.getBooleanExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_ST_DISALLOWED", true) ?: true
                // The token is read before the config is validated, with 0 as the default.
                wgToken = intent?.getLongExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", 0L) ?: 0L
                if (!configJson.isNullOrBlank()) {
                    Log.i(TAG, "[VMP][ConnectFlow] XrayService.onStartCommand: bringing tunnel up")
                    // Each bring-up gets a freshly incremented token, along with a snapshot of
                    // wgToken taken now rather than when the task runs.
                    val localToken = tokenCounter.incrementAndGet()
                    val localVmpArgs = wgToken
                    TaskExecutor.runOnExecutor("bringUp", BringUpTask(this, configJson, dnsCsv, stApps, stDisallowed, localVmpArgs, localToken))
                    START_NOT_STICKY
                } else {
                    // A null, empty or whitespace-only config bumps the counter and queues a stop.
                    // Every branch returns START_NOT_STICKY.
                    Log.w(TAG, "[VMP][ConnectFlow] XrayService.onStartCommand: missing config json — stopping")
                    tokenCounter.incrementAndGet()
                    TaskExecutor.runOnExecutor("stopTunnel(no-config)", VpnStopAction(this, 2))
                    START_NOT_STICKY
                }
            }
        }
    }
}
