/*
 * Posts a weekly antivirus summary notification when a broadcast with the weekly-report action
 * arrives. It stops early unless three checks pass: the action matches, the remote flag is on, and
 * the user's weekly_report preference is set (it defaults to true). It then keeps AntivirusStore
 * history entries from the past seven days, counts them and finds the most frequently blocked
 * domain. The notification opens MainActivity on the shield tab, and last_report is stamped only
 * after the notification has been posted.
 */
package de.blinkt.openvpn.fragments.antivirus

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import de.blinkt.openvpn.activities.MainActivity
import flags.FeatureFlags
import io.securevpn.android.R

class AntivirusReportReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "de.blinkt.openvpn.antivirus.WEEKLY_REPORT") return
        // Nothing is posted unless the notif_weekly_recap_enabled flag reports true.
        if (!FeatureFlags.getBoolean("notif_weekly_recap_enabled", false)) return

        val store = AntivirusStore(context)
        val prefs = store.antivirusPrefs
        val weeklyReport = prefs.getBoolean("weekly_report", true)
        if (!weeklyReport) return

        // Blocks recorded during the last seven days.
        val since = System.currentTimeMillis() - 604800000L
        // The comparison is inclusive, so an entry stamped exactly at the cutoff still counts.
        val recentBlocks = store.getHistory().filter { it.timestampMs >= since }
        // The domain is null when there are no recent blocks, and maxByOrNull keeps the first of
        // several equal counts; for example, domains [a, b, a] give a with a count of 2.
        val topDomain = recentBlocks.groupingBy { it.domain }.eachCount().maxByOrNull { it.value }?.key
        val blockedCount = recentBlocks.size

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it is missing, so reruns keep any settings the user
        // changed on the existing channel.
        if (manager.getNotificationChannel("antivirus") == null) {
            manager.createNotificationChannel(
                NotificationChannel("antivirus", "Antivirus alerts", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val openIntent = Intent(context, MainActivity::class.java)
        openIntent.putExtra("OPEN_TAB", R.id.navigation_shield)
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 1 combined with FLAG_UPDATE_CURRENT makes any earlier PendingIntent with
        // the same code reuse the new extras.
        val pendingIntent = PendingIntent.getActivity(
            context,
            1,
            openIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // With no blocks the line is empty, so the expanded text just ends in a newline.
        val topLine = if (topDomain != null) "Top blocked: $topDomain" else ""
        val builder = NotificationCompat.Builder(context, "antivirus")
            .setSmallIcon(R.drawable.ic_shield_2)
            .setContentTitle("Weekly security report")
            .setContentText("$blockedCount threats blocked this week")
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText("$blockedCount threats blocked this week.\n$topLine")
            )
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // The fixed id 9202 means each new report replaces the previous one instead of stacking.
        manager.notify(9202, builder.build())

        prefs.edit().putLong("last_report", System.currentTimeMillis()).apply()
    }
}
