/*
 * Fills the profile statistics from a usage summary read on the IO dispatcher. With a summary,
 * streaks get day wording, durations use the model's formatter, and the seven-day map becomes hour
 * bars and a date range. Without one, every field gets a zero value and the range ends today.
 */
package app.shield

import app.shared.UsageStats

import de.blinkt.openvpn.viewmodels.ProfileViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Calendar
import java.util.Locale

internal suspend fun profileStatsLoadCoroutine(model: ProfileViewModel) {
    val stats = withContext(Dispatchers.IO) { UsageStats.getSummary() }

    if (stats != null) {
        val map = stats.dailyUsageLast7Days
        val streak = stats.currentStreak
        // For example, 1 gives "1 day" while 0 or 3 give "0 days" or "3 days".
        val streakStr = if (streak == 1) "$streak day" else "$streak days"
        val bestStreak = stats.maxStreak
        val bestStreakStr = if (bestStreak == 1) "$bestStreak day" else "$bestStreak days"
        model.currentStreak.h(streakStr)
        model.bestStreak.h(bestStreakStr)
        model.longestSession.h(model.formatDuration(stats.longestSession))
        model.weeklyTotal.h(model.formatDuration(stats.totalLast7Days))
        // Daily usage in hours.
        val bars = map.values.map { ms -> ms.toFloat() / (60 * 60 * 1000).toFloat() }
        // For example, 5,400,000 ms becomes 1.5 hours.
        model.dailyHours.h(bars)
        val keys = map.keys.toList()

        // The range runs from the map's first key to its last in iteration order, and an empty map
        // leaves it untouched.
        if (keys.isNotEmpty()) {
            model.dateRange.h(ProfileViewModel.formatDate(keys.first()) to ProfileViewModel.formatDate(keys.last()))
        }
    } else {
        model.currentStreak.h("0 days")
        model.bestStreak.h("0 days")
        model.longestSession.h("0h 0m 0s")
        model.weeklyTotal.h("0h 0m 0s")
        model.dailyHours.h(List(7) { 0f })
        val cal = Calendar.getInstance()
        val today = ProfileViewModel.formatDate(java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.time))
        // Six days back gives seven days including today, for example the 4th through the 10th.
        cal.add(Calendar.DAY_OF_YEAR, -6)
        val first = ProfileViewModel.formatDate(java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(cal.time))
        model.dateRange.h(first to today)
    }
}
