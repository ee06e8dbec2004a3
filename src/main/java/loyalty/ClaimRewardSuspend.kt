/*
 * Sends a claim request for one code and turns every outcome into a Result: an HTTP success whose
 * body is not flagged as failed becomes SuccessResult, and anything else becomes ErrorResult, with
 * thrown exceptions other than a cancellation logged and returned as ErrorResult.
 */
package loyalty

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimRequest
import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse

/**
 * Claims the reward identified by [code] through the loyalty API.
 */
class ClaimRewardSuspend(
    private val repository: LoyaltyRepository,
    private val code: String,
) {
    suspend fun execute(): Result<ClaimResponse> = try {
        val response = repository.api.claimLoyaltyPoints(ClaimRequest(rewardType = code))
        if (response.isSuccessful) {
            val body = response.body()
                ?: return ErrorResult("Empty response from server")
            // Only an explicit false fails the claim, so a body with a null success flag still
            // counts as a successful claim.
            if (body.success == false) {
                ErrorResult(body.message ?: "Reward not available")
            } else {
                SuccessResult(body)
            }
        } else {
            repository.errorFor(response.code(), response.errorBody()?.string())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("LoyaltyV2", "[VMP][Ach] claim($code) failed", e)
        ErrorResult(e.message ?: "Network error")
    }
}
