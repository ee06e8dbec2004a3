package app.time

import java.time.DayOfWeek
import java.time.ZonedDateTime
import java.time.temporal.TemporalAdjusters

/** When the weekly recap goes out: Sundays at 10:00 local time (the hour is not in the code). */
object WeeklySchedule {
    /** The next Sunday 10:00 after [now] in its zone: today's if still ahead, else a week on. */
    @JvmStatic
    fun nextSundayLocal(now: ZonedDateTime): ZonedDateTime {
        val slot = now.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))
            .withHour(10).withMinute(0).withSecond(0).withNano(0)
        return if (slot.isAfter(now)) slot else slot.plusWeeks(1)
    }
}
