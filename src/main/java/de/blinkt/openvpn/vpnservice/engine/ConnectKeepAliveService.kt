/*
 * Runs a short-lived foreground service during connection setup. onStartCommand first puts the
 * service in the foreground with a low-importance notification, and only then checks
 * KeepAliveManager and AlwaysOnManager to decide whether to stay. If it is not needed, it releases
 * itself at once through releaseService. The companion instance field lets other code reach the
 * running service, and onDestroy clears it only while it still points at this object.
 */
package de.blinkt.openvpn.vpnservice.engine

import app.alwayson.AlwaysOnManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import de.blinkt.openvpn.activities.MainActivity
import io.securevpn.android.R
import app.vpn.KeepAliveManager

/**
 * Foreground keep-alive service used while a connection is being set up.
 * On start it releases itself again when it is not needed.
 */
class ConnectKeepAliveService : Service() {

    companion object {
        var isRunning = false
        @JvmField var instance: ConnectKeepAliveService? = null
        /** Set by KeepAliveManager before it asks for a start, cleared once that request is handled. */
        @JvmField var startRequested = false
    }

    /**
     * Removes the notification with STOP_FOREGROUND_REMOVE before calling stopSelf. The trigger
     * string is used only in the log line.
     */
    fun releaseService(trigger: String) {
        Log.i("MultiProtoMgr", "[VMP][ConnectFlow] KeepAlive: released ($trigger)")
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun buildNotification(): Notification {
        val notifMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created on every call; creating a channel whose id already exists does
        // not make a second channel.
        notifMgr.createNotificationChannel(
            NotificationChannel(
                "vmp_connect_status",
                getString(R.string.connect_status_channel),
                NotificationManager.IMPORTANCE_LOW
            )
        )

        // Tapping the notification opens MainActivity; SINGLE_TOP reuses an instance that is
        // already on top instead of stacking a new one.
        val tapIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val pending = PendingIntent.getActivity(
            this,
            0,
            tapIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        return Notification.Builder(this, "vmp_connect_status")
            .setContentTitle(getString(R.string.always_on_notif_title))
            .setSmallIcon(R.drawable.ic_splash_logo)
            .setOngoing(true)
            .setContentIntent(pending)
            .build()
    }

    override fun onDestroy() {
        // The identity check stops a stale service's onDestroy from nulling out a newer instance.
        if (instance === this) {
            instance = null;
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        try {
            // Always show a minimal notification (required for FGS)
            startForeground(17227, buildNotification())
        } catch (t: Throwable) {
            Log.w("MultiProtoMgr", "[VMP][ConnectFlow] KeepAlive: startForeground rejected (${t.javaClass.simpleName}): ${t.message}")
            // On rejection the service stops before instance is set, so instance never refers to a
            // service that failed to enter the foreground.
            stopSelf()
            return START_NOT_STICKY
        }
        instance = this

        val mainHandler = KeepAliveManager.mainHandler
        // The service stays only when all three hold. For example, needed=true, app in
        // foreground=false and session active=false keeps it running; any other combination falls
        // through to the release below.
        if (KeepAliveManager.keepAliveHeld && !KeepAliveManager.isAppInForeground() && !AlwaysOnManager.isSessionActive()) {
            return START_NOT_STICKY
        }

        releaseService("not needed on start")
        return START_NOT_STICKY
    }
}
