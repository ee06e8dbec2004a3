/*
 * Posts one verse notification a day and arms the alarm that triggers it, with both methods keyed
 * off the "enabled" preference in the SyveTiaStore prefs. prepare checks that flag and a per-day
 * key, picks a faith, reads that faith's verse array from assets, indexes it by day of year,
 * notifies, then marks the day as done. schedule builds a PendingIntent and then either cancels
 * the alarm or arms it for the next configured hour.
 */
package app.runner

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import flags.FeatureFlags
import io.securevpn.android.R
import org.json.JSONArray
import session.SessionManager2
import syvetia.AutoFaith
import syvetia.Faith
import syvetia.SpecificFaith
import syvetia.SyveTiaPrefs
import syvetia.SyveTiaStore
import syvetia.VerseSources
import java.time.LocalDate
import java.time.ZonedDateTime
import java.util.Locale

/**
 * The daily verse (written from AlarmRunnable's call): [prepare] posts today's verse of the chosen
 * faith once a day, [schedule] arms the next alarm (request code 9431, action
 * de.blinkt.openvpn.syvetia.SEND, type daily_verse, as AssortedHelpers.S cancels it) while the verse is on.
 */
object VerseScheduler {
    @JvmStatic
    fun prepare() {
        val context = SessionManager2.context
        val prefs = SyveTiaStore.getPrefs(context)
        // The day is marked only after notify, so a throw before that leaves today unmarked and a
        // later call tries again.
        val today = "daily_verse_" + LocalDate.now().format(SyveTiaStore.DATE_FORMATTER)
        if (!prefs.getBoolean("enabled", false) || prefs.getBoolean(today, false)) return
        // Auto takes the faith whose verses are in the device's language, else the English ones.
        val languages = VerseSources.LANGUAGES as Map<*, *>
        val faith = (SyveTiaPrefs.faith(context) as? SpecificFaith)?.faith
            ?: Faith.entries.firstOrNull { languages[it] == Locale.getDefault().language }
            ?: Faith.entries.first { languages[it] == "en" }
        val file = (VerseSources.SOURCE_FILES as Map<*, *>)[faith] as String
        val verses = JSONArray(context.assets.open(file).bufferedReader().use { it.readText() })
        // With 100 verses, day 365 picks index 65, so the verses cycle through the year; an empty
        // array throws ArithmeticException.
        val verse = verses.getJSONObject(LocalDate.now().dayOfYear % verses.length())
        android.support.v4.media.session.AssortedHelpers.S(context)
        val notification = NotificationCompat.Builder(context, "daily_verse")
            .setSmallIcon(R.drawable.ic_splash_logo)
            .setContentTitle(verse.getString("ref"))
            .setContentText(verse.getString("text"))
            .setStyle(NotificationCompat.BigTextStyle().bigText(verse.getString("text")))
            .setAutoCancel(true)
            .build()
        NotificationManagerCompat.from(context).notify(9431, notification)
        prefs.edit().putBoolean(today, true).apply()
    }

    @JvmStatic
    fun schedule(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(context, EngagementAlarmReceiver::class.java)
            .setAction("de.blinkt.openvpn.syvetia.SEND")
            .putExtra("type", "daily_verse")
        // The fixed request code and intent always resolve to the same PendingIntent, so re-arming
        // replaces the pending alarm and cancel removes it.
        val pi = PendingIntent.getBroadcast(
            context, 9431, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (!SyveTiaStore.getPrefs(context).getBoolean("enabled", false)) {
            am.cancel(pi)
            return
        }
        // The next daily_verse_hour (remote config, 07:00 by default) still ahead.
        val hour = FeatureFlags.getLong("daily_verse_hour", 7L).toInt().coerceIn(0, 23)
        val now = ZonedDateTime.now()
        var next = now.toLocalDate().atTime(hour, 0).atZone(now.zone)
        // With hour 7, a call at 06:59 fires today, and a call at 07:00 or later fires tomorrow;
        // the flag is clamped to 0–23, so 25 becomes 23.
        if (!next.isAfter(now)) next = next.plusDays(1)
        // This alarm fires once, so schedule has to run again to arm the following day.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.toInstant().toEpochMilli(), pi)
    }
}
