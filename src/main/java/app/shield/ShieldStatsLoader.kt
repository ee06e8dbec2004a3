/*
 * Builds one LoadHistoryJob from the store. It tallies the block history into today's count,
 * per-domain totals and 24 hourly buckets, then adds category flags, blocklist status, settings
 * and list sizes. As a side effect it also writes the history onto the view model. Both day checks
 * use local midnight from Calendar.
 */
package app.shield

import de.blinkt.openvpn.viewmodels.ShieldViewModel
import java.util.Calendar

/**
 * Computes a fully-loaded [LoadHistoryJob] snapshot from the cached
 * [AntivirusDataStore]: host entries, today's counts, hourly sparkline,
 * top-blocked summary, category toggle map, custom-list metadata and the
 * DNS-config snapshot. Also stores the loaded entries on the ViewModel's
 * [ShieldViewModel.hostEntries].
 */
internal class ShieldStatsLoader(private val viewModel: ShieldViewModel) {

    suspend operator fun invoke(): LoadHistoryJob {
        val store = viewModel.getCachedOrLoad()
        val entries = store.getHistory()
        // The view model keeps the raw entries alongside the summary returned below.
        viewModel.hostEntries = entries

        val now = System.currentTimeMillis()
        val todayStart = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis

        var todayCount = 0
        val counts = HashMap<String, Int>()
        val hourly = DoubleArray(24)
        entries.forEach { entry ->
            if (entry.timestampMs >= todayStart) todayCount++
            counts[entry.domain] = (counts[entry.domain] ?: 0) + 1
            // Bucket 0 is the last hour. An entry 90 minutes old gives 5,400,000 / 3,600,000 = 1,
            // so it lands in hourly[1]. Entries 24 or more hours old fall outside 0..23 and are
            // skipped.
            val hoursAgo = ((now - entry.timestampMs) / 3600_000L).toInt()
            if (hoursAgo in 0..23) hourly[hoursAgo]++
        }
        // Gives the top five domains by count; ties come out in HashMap iteration order.
        val topWithCounts = counts.entries
            .sortedByDescending { it.value }
            .take(5)
            .map { it.key to it.value }

        val catMap = ShieldViewModel.blockedCategories.associateWith {
            store.isCategoryEnabled(it)
        }
        val rawUrl = store.antivirusPrefs.getString("custom_url", null)
        // A null or blank URL becomes the empty string, which the status and availability checks
        // below test.
        val url = if (rawUrl.isNullOrBlank()) "" else rawUrl
        val customSet = store.antivirusPrefs.getStringSet("custom_list", emptySet())
        val customCount = customSet?.size ?: 0
        // A stored error message wins over the derived status text.
        var status = viewModel.lastError
        if (status == null) {
            status = when {
                url.isBlank() -> "No URL set"
                customCount == 0 -> "Not yet fetched"
                else -> "$customCount domains cached"
            }
        }
        val enabled = store.shieldPrefs.getBoolean("switch_state", false)
        // The scan counter only counts if it was written today
        val scanDay = store.antivirusPrefs.getLong("scan_day", 0L)
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // scan_day must equal this midnight in milliseconds exactly; a value saved yesterday, or
        // any time that is not midnight, yields 0.
        val scansToday = if (scanDay == midnight) {
            store.antivirusPrefs.getInt("scan_count_today", 0)
        } else {
            0
        }
        // isBlocklistAvailable needs both a URL and at least one cached domain; notify_on_block
        // and weekly_report default to true when unset.
        return LoadHistoryJob(
            enabled = enabled,
            blockedToday = todayCount,
            blockedToProcess = todayCount,
            todayCount = scansToday,
            topDomainsWithCounts = topWithCounts,
            hourlyBlocks = (0 until 24).map { hourly[it] },
            categories = catMap,
            dohProviderName = store.getDohProvider().label,
            customUrl = url,
            lastError = status,
            isBlocklistAvailable = url.isNotBlank() && customCount > 0,
            allowlistSize = store.antivirusPrefs.getStringSet("allowlist", emptySet())?.size ?: 0,
            manualBlocklistSize = store.getManualBlocklist().size,
            urlHistorySize = entries.size,
            notifyOnBlock = store.antivirusPrefs.getBoolean("notify_on_block", true),
            weeklyReport = store.antivirusPrefs.getBoolean("weekly_report", true),
            isLoaded = true
        )
    }
}
