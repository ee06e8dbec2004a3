package de.blinkt.openvpn.feature.referral

import android.util.Log
import session.SessionManager2
import retrofit2.Response

/**
 * Data/network layer for referral / share flows.
 *
 * Log messages are prefixed with `[VMP][Ref]`.
 */
class ReferralRepository {

    companion object {
        private const val TAG = "ReferralShare"
        /** Log prefix. */
        private const val PREFIX = "[VMP][Ref]"
    }

    private val api: ReferralApi by lazy { SessionManager2.sharedApi }

    // referral/activate
    suspend fun activate(deviceId: String? = null): ReferralResult<ReferralActivationResponse> =
        wrap("activate") { api.activate(ReferralActivationRequest(deviceId)) }

    // referral/premium-status
    suspend fun premiumStatus(deviceId: String? = null): ReferralResult<ReferralPremiumStatusResponse> =
        wrap("premiumStatus") { api.premiumStatus(deviceId) }

    /**
     * The bonus card's status: the referral premium of the signed-in account (installUuid null) or
     * of the install, from referral/premium-status; none earned, like an error answer, is a failure.
     */
    suspend fun status(installUuid: String?): Result<ReferralPremiumStatusResponse> =
        when (val result = premiumStatus(installUuid)) {
            is ReferralResult.Success ->
                if (result.value.hasReferralPremium) Result.success(result.value)
                else Result.failure(java.io.IOException("No referral bonus"))
            is ReferralResult.Error -> Result.failure(java.io.IOException(result.message))
        }

    // points/share
    suspend fun sharePoints(deviceId: String? = null): ReferralResult<SharePointsResponse> =
        wrap("sharePoints") { api.sharePoints(SharePointsRequest(deviceId = deviceId)) }

    private suspend fun <T> wrap(
        op: String,
        block: suspend () -> Response<T>
    ): ReferralResult<T> {
        return try {
            val resp = block()
            val body = resp.body()
            // A 2xx reply with an empty body is treated as an error, so Success always carries a
            // non-null body.
            if (resp.isSuccessful && body != null) {
                ReferralResult.Success(body)
            } else {
                // A failure while reading the error body is dropped, so the HTTP error is still
                // returned.
                val err = runCatching { resp.errorBody()?.string() }.getOrNull().orEmpty()
                Log.w(TAG, "$PREFIX $op → ${resp.code()} $err")
                // Callers get only the status code; the error body goes only to the log.
                ReferralResult.Error("HTTP ${resp.code()}")
            }
        } catch (c: java.util.concurrent.CancellationException) {
            throw c
        } catch (t: Throwable) {
            // Any other Throwable becomes an Error instead of propagating; cancellation of the
            // calling coroutine is rethrown above.
            Log.e(TAG, "$PREFIX $op network failure: ${t.message}", t)
            ReferralResult.Error(t.message ?: "Network error")
        }
    }
}
