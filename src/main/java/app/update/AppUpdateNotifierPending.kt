/*
 * Members of AppUpdateNotifier that wait on classes still left out of the build (the engagement
 * alarm receiver), moved here unchanged; this file is on left-out.txt. Each goes back into
 * AppUpdateNotifier when what it uses comes in.
 */
package app.update

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import de.blinkt.openvpn.engagement.EngagementAlarmReceiver
import java.time.ZonedDateTime
import kotlin.random.Random

internal object AppUpdateNotifierPending {
    private const val ImmutableFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    fun scheduleNextCheck(context: Context) {
        val now = ZonedDateTime.now()
        var next = now.withHour(11).withMinute(0).withSecond(0).withNano(0)
        // At 14:30 the next run is tomorrow at 11:00; at 09:00 it is today. Exactly 11:00:00 also
        // moves to tomorrow.
        if (!next.isAfter(now)) {
            next = next.plusDays(1L)
        }
        // Next 11:00 local time, shifted by an offset in minutes
        val triggerAt = next.plusMinutes(Random.nextInt(0, 60).toLong())
        runCatching {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val triggerAtMs = triggerAt.toInstant().toEpochMilli()
            val intent = Intent(context, EngagementAlarmReceiver::class.java)
                .setAction("de.blinkt.openvpn.update.CHECK")
                .putExtra("type", "app_update")
            val broadcast = PendingIntent.getBroadcast(context, 9451, intent, ImmutableFlag)
            // One-shot alarm that may fire in Doze. Reusing request code 9451 replaces any earlier
            // alarm for this intent. Failures are swallowed.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMs, broadcast)
        }
    }
}
