/*
 * Runs one reward claim on the IO dispatcher and routes the result back to the view model: success
 * goes to onClaimed, while failure releases the claim guard and posts an error notice.
 */
package achievements

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loyaltydata.ApiFailure
import loyalty.ApiSuccess
import loyaltydata.ClaimRewardCall

class ClaimRewardJob(
    private val model: AchievementsViewModel,
    private val rewardType: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val result = withContext(Dispatchers.IO, ClaimRewardCall(model.repository, rewardType))
        when (result) {
            is ApiSuccess -> model.onClaimed(result.data as ClaimResponse)
            is ApiFailure -> {
                // Clearing claimState first lets AchievementsObserver accept a new claim for any
                // reward type.
                model.claimState.value = null
                model.notice.value = ClaimNotice(result.message, true)
            }
        }
    }
}
