/*
 * Polls once per second, for as long as the launching scope is active, for an unclaimed
 * daily_usage reward in the loaded status. It rebinds the reward list only when the computed
 * remaining value differs from the one last stored on the fragment.
 */
package achievements

import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class DailyUsageTicker(
    private val fragment: AchievementsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        while (coroutineScope.isActive) {
            // delay throws on cancellation, so the loop also ends in the middle of a wait.
            delay(1000L)
            val binding = fragment.binding
            val status = fragment.loyaltyStatus
            if (binding != null && status != null) {
                val reward = status.rewards?.values?.find { it.type == "daily_usage" }
                if (reward != null && reward.claimed != true) {
                    val remaining = 0 * 60L
                    if (remaining != fragment.lastDailyRemaining) {
                        fragment.lastDailyRemaining = remaining
                        fragment.bindRewards()
                    }
                }
            }
        }
    }
}
