/*
 * Requests the loyalty status once and wraps the outcome in a Result, passing the body through
 * unchecked on HTTP success.
 */
package loyalty

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import de.blinkt.openvpn.loyaltyservice.v2.model.LoyaltyStatusResponse

/**
 * Fetches the loyalty status and surfaces whatever the server returned.
 */
class FetchStatusSuspend(
    private val repository: LoyaltyRepository,
) {
    suspend fun execute(): Result<LoyaltyStatusResponse> = try {
        val response = repository.api.getLoyaltyStatus()
        if (response.isSuccessful) {
            val body = response.body()
                ?: return ErrorResult("Empty response from server")
            SuccessResult(body)
        } else {
            // Non-2xx responses go to the repository with the status code and the raw error text,
            // and the repository builds the error result.
            repository.errorFor(response.code(), response.errorBody()?.string())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("LoyaltyV2", "[VMP][Ach] getStatus failed", e)
        ErrorResult(e.message ?: "Network error")
    }
}
