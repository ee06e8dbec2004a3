package loyaltydata

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse
import kotlinx.coroutines.CoroutineScope
import loyalty.LoyaltyClient
import loyalty.LoyaltyError
import loyalty.LoyaltyResult
import loyalty.claim
import loyalty.fetchStatus

/** A failed loyalty call, as the achievements jobs name it. */
typealias ApiFailure = LoyaltyError

/** The loyalty status fetch as a block for withContext. */
class FetchStatusCall(private val repository: LoyaltyClient) : suspend (CoroutineScope) -> LoyaltyResult<LoyaltyStatusResponse> {
    override suspend fun invoke(scope: CoroutineScope) = repository.fetchStatus()
}

/** One reward's claim as a block for withContext. */
class ClaimRewardCall(private val repository: LoyaltyClient, private val rewardType: String) :
    suspend (CoroutineScope) -> LoyaltyResult<ClaimResponse> {
    override suspend fun invoke(scope: CoroutineScope) = repository.claim(rewardType)
}
