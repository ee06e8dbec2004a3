package shield

import de.blinkt.openvpn.fragments.antivirus.BlockCategory

/**
 * What the shield screen shows: the master switch, today's counts, the hourly sparkline, the
 * category switches, the resolver, the custom list and the settings switches.
 */
data class ShieldUiState(
    val enabled: Boolean,
    val blockedToday: Int,
    val blockedToProcess: Int,
    val todayCount: Int,
    val topDomainsWithCounts: List<Pair<String, Int>>,
    val hourlyBlocks: List<Double>,
    val categories: Map<BlockCategory, Boolean>,
    val dohProviderName: String,
    val customUrl: String,
    val lastError: String,
    val isBlocklistAvailable: Boolean,
    val allowlistSize: Int,
    val manualBlocklistSize: Int,
    val urlHistorySize: Int,
    val notifyOnBlock: Boolean,
    val weeklyReport: Boolean,
    val isLoaded: Boolean,
)
