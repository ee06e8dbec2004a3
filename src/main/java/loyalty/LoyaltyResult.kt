package loyalty

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse

/** The outcome of one loyalty call: [ApiSuccess] with the body, or [LoyaltyError]. */
abstract class LoyaltyResult<out T>

class ApiSuccess<out T>(@JvmField val data: T) : LoyaltyResult<T>()

/** The loyalty calls' repository is the LoyaltyClient; their result names are these. */
typealias LoyaltyRepository = LoyaltyClient
typealias Result<T> = LoyaltyResult<T>
typealias SuccessResult<T> = ApiSuccess<T>

/** An error carries no data, so it stands for a failed result of any type. */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun ErrorResult(message: String): LoyaltyResult<Nothing> = LoyaltyError(message, null) as LoyaltyResult<Nothing>

@Suppress("UNCHECKED_CAST")
fun LoyaltyClient.errorFor(code: Int, body: String?): LoyaltyResult<Nothing> =
    LoyaltyClient.errorFromResponse(this, code, body) as LoyaltyResult<Nothing>

suspend fun LoyaltyClient.fetchStatus(): LoyaltyResult<LoyaltyStatusResponse> = FetchStatusSuspend(this).execute()

suspend fun LoyaltyClient.claim(rewardType: String): LoyaltyResult<ClaimResponse> = ClaimRewardSuspend(this, rewardType).execute()
