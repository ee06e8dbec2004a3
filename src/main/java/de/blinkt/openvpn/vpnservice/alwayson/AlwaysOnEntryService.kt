/*
 * Runs as the VPN service that the system starts for Always-On VPN, and hands reconnect work to a
 * shared session in AlwaysOnManager. On API 33+, VpnManager state-change events only record the
 * always-on and lockdown flags and return. Every other start must first enter the foreground. It
 * then sorts the start into a system start or an internal reconnect and queues a listener that
 * stops the service when the ladder reports a result. It launches a new ladder only when none is
 * running. Binding with the probe action returns a ProbeBinder.
 */
package de.blinkt.openvpn.vpnservice.alwayson

import app.alwayson.AlwaysOnManager
import app.alwayson.AlwaysOnSource
import app.alwayson.AlwaysOnStateStore
import app.alwayson.LadderResultPublisher
import app.alwayson.ProbeResult
import alwayson.ProbeBinder
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.VpnManager
import android.net.VpnProfileState
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.content.IntentCompat
import de.blinkt.openvpn.activities.MainActivity
import io.securevpn.android.R
import kotlinx.coroutines.launch

/**
 * Service the system starts for Always-On VPN. Reconnect work is handed to [AlwaysOnManager].
 */
class AlwaysOnEntryService : VpnService() {


    companion object {
        val STATE_NONE: Int = 0
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Builds the foreground notification, creating its channel first. */
    fun createNotification(): Notification {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created before the notification is built because Android 8+ needs it to
        // exist. Recreating it on each call with the same id is harmless.
        manager.createNotificationChannel(
            NotificationChannel(
                "vmp_always_on",
                getString(R.string.always_on_channel_name),
                NotificationManager.IMPORTANCE_LOW,
            )
        )
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Android 12+ needs FLAG_IMMUTABLE here. Request code 0 with FLAG_UPDATE_CURRENT reuses
        // one PendingIntent for every notification.
        val contentIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        return Notification.Builder(this, "vmp_always_on")
            .setContentTitle(getString(R.string.always_on_notif_title))
            .setContentText(getString(R.string.always_on_notif_text))
            .setSmallIcon(R.drawable.ic_splash_logo)
            .setOngoing(true)
            .setContentIntent(contentIntent)
            .build()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Only the probe action gets the custom binder. The system's own VPN bind falls through to
        // VpnService's default.
        if (intent?.action == "de.blinkt.openvpn.alwayson.PROBE") return ProbeBinder(this)
        return super.onBind(intent)
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        val action = intent?.action

        // ── Detect API 33+ Always-On state-change broadcast. ──────────────────
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            action == VpnManager.ACTION_VPN_MANAGER_EVENT
        ) {
            if (intent != null && intent.hasCategory(VpnManager.CATEGORY_EVENT_ALWAYS_ON_STATE_CHANGED)) {
                // A missing or unreadable profile-state extra becomes null, so the event is
                // skipped instead of crashing the service.
                val state = runCatching {
                    IntentCompat.getParcelableExtra(intent, VpnManager.EXTRA_VPN_PROFILE_STATE, VpnProfileState::class.java)
                }.getOrNull()
                if (state != null) {
                    AlwaysOnManager.logMessage(
                        "Always-on event: alwaysOn=${state.isAlwaysOn} lockdown=${state.isLockdownEnabled}"
                    )
                    AlwaysOnStateStore.update(
                        this,
                        state.isAlwaysOn,
                        state.isLockdownEnabled,
                        AlwaysOnSource.SYSTEM_EVENT,
                    )
                }
            } else {
                AlwaysOnManager.logMessage("VpnManager event ignored (categories=${intent?.categories})")
            }
            // A stop here would not cut off a reconnect that is already running, because the
            // service stops only when no session is active.
            if (!AlwaysOnManager.isSessionActive()) {
                stopSelf()
            }
            return START_NOT_STICKY
        }

        // ── Other actions: open foreground window first. ───────────────────────
        try {
            // If the platform refuses the foreground start, the service stops and does no
            // reconnect work for this start.
            startForeground(16719, createNotification())
        } catch (e: Throwable) {
            AlwaysOnManager.logMessage("startForeground rejected (${e.javaClass.simpleName}): ${e.message}")
            stopSelf()
            return START_NOT_STICKY
        }

        // Log the intent extras so we can see what the system sent.
        val extras = intent?.extras?.keySet()?.size ?: 0
        AlwaysOnManager.logMessage("entry onStartCommand action=$action extras=$extras")

        // Trigger paths:
        //   • null / VpnService.SERVICE_INTERFACE → system start
        //   • reconnect action                   → internal reconnect request
        //   • other                              → ignored
        val trigger: String =
            when (action) {
                // A null action or SERVICE_INTERFACE means the OS launched the service. That
                // implies always-on is set, but lockdown is unknown, so it is passed as null.
                null,
                VpnService.SERVICE_INTERFACE,
                -> {
                    // Record the launch as an OS-driven auto-start.
                    AlwaysOnStateStore.update(this, true, null, AlwaysOnSource.SYSTEM_START)
                    "system(${action ?: "null-intent"})"
                }

                "de.blinkt.openvpn.alwayson.RECONNECT" -> {
                    "reconnect(${intent?.getStringExtra("trigger") ?: "?"})"
                }

                else -> {
                    AlwaysOnManager.logMessage("entry: ignoring unexpected action=$action")
                    // The notification posted just above is removed before leaving, so an ignored
                    // action leaves nothing on screen.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                    if (!AlwaysOnManager.isSessionActive()) stopSelf()
                    return START_NOT_STICKY
                }
            }

        // Called when the reconnect ladder finishes.
        val listener: (ProbeResult) -> Unit = { connected ->
            AlwaysOnManager.logMessage("$trigger finished: connected=$connected")
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
        // The ladder gets the application context, not this service, which stops when its listener
        // runs.
        val context = applicationContext
        // The listener is added and activeSession is checked under AlwaysOnManager.lock. This
        // stops two starts from both launching a ladder: a second start only queues its listener
        // and joins the running one.
        synchronized(AlwaysOnManager.lock) {
            AlwaysOnManager.pendingCallbacks.add(listener)
            if (AlwaysOnManager.activeSession?.isActive != true) {
                AlwaysOnManager.activeSession =
                    AlwaysOnManager.scope.launch {
                        LadderResultPublisher(context, trigger)(this)
                    }
            } else {
                AlwaysOnManager.logMessage("start($trigger): ladder already running \u2014 joining it")
            }
        }
        // With START_NOT_STICKY the system does not recreate the service with a null intent after
        // a kill, so each run comes from an explicit start.
        return START_NOT_STICKY
    }
}
