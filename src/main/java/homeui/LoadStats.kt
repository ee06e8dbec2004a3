package homeui

import android.content.Context
import android.widget.TextView
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usage.ConnectAttempts

/**
 * refreshStatsViews' launch: the stats card's summary counts the connects the home has made
 * (usage.ConnectAttempts) and its legend gives the last one's time. The daily connected time that
 * its bars (v2StatsBars) would draw is the usage tracker's, which the build does not keep.
 */
class LoadStats(private val fragment: HomeVariantAFragment, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = withContext(Dispatchers.IO) { ConnectAttempts.count(context) }
        val lastAt = ConnectAttempts.lastAtMs(context)
        val root = fragment.view ?: return
        root.findViewById<TextView>(R.id.v2StatsSummary)?.text = if (count > 0) {
            fragment.resources.getQuantityString(R.plurals.home_v2_stats_connects, count, count)
        } else {
            fragment.getString(R.string.home_v2_stats_none)
        }
        root.findViewById<TextView>(R.id.v2StatsLegend)?.text = if (lastAt > 0) {
            fragment.getString(R.string.home_v2_stats_last, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(lastAt)))
        } else {
            ""
        }
    }
}
