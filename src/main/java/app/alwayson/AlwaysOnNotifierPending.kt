/*
 * Posts one notification saying that always-on could not connect, with sign-in or generic title
 * and text chosen from the HostOutcome and a lockdown sentence appended when lockdown is set. The
 * channel is created before posting, and any failure while building or posting is logged and not
 * thrown.
 */
package app.alwayson

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import de.blinkt.openvpn.activities.MainActivity
import io.securevpn.android.R
import timber.log.Timber

/**
 * Surface a user notification when always-on could not bring the connection up.
 * Content text:
 * - SIGN_IN → sign-in copy
 * - otherwise → generic failure copy
 * With lockdown on, a lockdown suffix is appended. Tap opens the app.
 */
internal abstract class AlwaysOnNotifier {
    companion object {
        val mainHandler: Handler = Handler(Looper.getMainLooper())

        fun showFailureNotification(ctx: Context, outcome: HostOutcome, lockdown: Boolean) {
            val appCtx = ctx.applicationContext
            // runCatching: a failure to post is only logged, never thrown to the caller
            val r = runCatching {

                val nm = appCtx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel must exist before notify on "vmp_always_on"; creating a channel
                // whose id already exists does not add a second one, so calling this on every
                // failure is harmless.
                nm.createNotificationChannel(
                    NotificationChannel(
                        "vmp_always_on",
                        appCtx.getString(R.string.always_on_channel_name),
                        NotificationManager.IMPORTANCE_LOW,
                    ),
                )

                val isSignIn = outcome == HostOutcome.SIGN_IN
                val title = appCtx.getString(if (isSignIn) R.string.always_on_fail_signin_title else R.string.always_on_fail_title)
                val body = buildString {
                    append(appCtx.getString(if (isSignIn) R.string.always_on_fail_signin_text else R.string.always_on_fail_text))
                    // For example, with lockdown true the body is the failure text, one space,
                    // then the suffix; with lockdown false it is the failure text alone.
                    if (lockdown) append(' ').append(appCtx.getString(R.string.always_on_fail_lockdown_suffix))
                }
                val intent = Intent(appCtx, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP }
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one
                // PendingIntent, and FLAG_IMMUTABLE stops the receiver from changing the intent.
                val contentIntent = PendingIntent.getActivity(
                    appCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                val notification = Notification.Builder(appCtx, "vmp_always_on")
                    .setContentTitle(title)
                    .setContentText(body)
                    .setStyle(Notification.BigTextStyle().bigText(body))
                    .setSmallIcon(R.drawable.ic_splash_logo)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .build()

                // The id is fixed, so a later failure replaces the earlier notification and does
                // not stack beside it.
                nm.notify(16718, notification)
                Timber.d("notified: $outcome (lockdown=$lockdown)")
            }
            r.onFailure { Timber.w("failure notification not shown: ${it.message}") }
        }
    }
}
