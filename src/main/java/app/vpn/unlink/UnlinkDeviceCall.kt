/*
 * Sends an unlink-device request for deviceUserId with a bearer access token and turns the outcome
 * into an OtpVerifyResult. A successful response with a body yields Success with isNewUser set to
 * false. Any other response is mapped by status code to an Error, and thrown exceptions other than
 * cancellation become a Network error.
 */
package app.vpn.unlink

import de.blinkt.openvpn.auth2.model.UnlinkDeviceRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import network.ApiHolder
import app.util.MapUtils

/** Calls vpn/unlink-device with the access token and maps the HTTP result, logging request and response. */
internal class UnlinkDeviceCall(
    private val deviceUserId: String,
    private val apiHolder: ApiHolder,
    private val accessToken: String,
) {
    suspend operator fun invoke(scope: CoroutineScope): OtpVerifyResult {
        AppLog.log("decoded request → POST vpn/unlink-device deviceUserId=$deviceUserId")
        val response = try {
            apiHolder.api.unlinkDevice("Bearer $accessToken", UnlinkDeviceRequest(deviceUserId))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from the call, not only I/O failures, is reported as a network error,
            // and the exception itself is dropped.
            return OtpVerifyResult.Error(AuthErrorCode.Network)
        }
        AppLog.log("decoded response ← vpn/unlink-device HTTP ${response.code()} success=${response.isSuccessful}")
        // A 2xx response with a null body falls through to the status mapping below and ends in
        // the else branch as Unknown.
        if (response.isSuccessful) {
            response.body()?.let {
                AppLog.log("decoded unlink OK → success=${it.success} pointsPreserved=${it.devicePointsPreserved}")
                return OtpVerifyResult.Success(it, isNewUser = false)
            }
        }
        // For example, 503 becomes a Server error whose message is parsed from the response, 404
        // uses a fixed message, and 401 carries no message.
        return when (response.code()) {
            404 -> OtpVerifyResult.Error(AuthErrorCode.Unknown, userMessage = "Device already logged out")
            401 -> OtpVerifyResult.Error(AuthErrorCode.Unauthorized)
            in 500..599 -> OtpVerifyResult.Error(
                AuthErrorCode.Server, userMessage = MapUtils.errorMessage(apiHolder.gson, response)
            )
            else -> OtpVerifyResult.Error(
                AuthErrorCode.Unknown, userMessage = MapUtils.errorMessage(apiHolder.gson, response)
            )
        }
    }
}
