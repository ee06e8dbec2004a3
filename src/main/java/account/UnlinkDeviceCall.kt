package account

import util.AppLog
import de.blinkt.openvpn.auth2.model.UnlinkDeviceRequest
import de.blinkt.openvpn.auth2.model.UnlinkDeviceResponse
import network.AccountNetworkService
import network.HttpErrors

/**
 * POST vpn/unlink-device with the access token as a Bearer Authorization header and
 * body {deviceUserId}. On 2xx with a body, returns [AuthSuccess] carrying the decoded
 * [UnlinkDeviceResponse]. A thrown exception maps to a Network [AuthFailure], HTTP 401
 * to Unauthorized, 404 to "Device already logged out", 5xx to Server and anything else
 * to Unknown.
 */
internal suspend fun unlinkDeviceCall(
    deviceUserId: String,
    services: AccountNetworkService,
    accessToken: String,
): AuthResult {
    AppLog.log("decoded request → POST vpn/unlink-device deviceUserId=$deviceUserId")
    val response = try {
        services.api.unlinkDevice(
            "Bearer $accessToken",
            UnlinkDeviceRequest(deviceUserId = deviceUserId),
        )
    } catch (e: Exception) {
        // Any exception thrown by the call becomes a Network failure without a status code, so
        // Unauthorized and Server are only reported for responses that arrived.
        return AuthFailure(AuthErrorKind.Network)
    }
    AppLog.log(
        "decoded response ← vpn/unlink-device HTTP ${response.code()} success=${response.isSuccessful}"
    )
    if (response.isSuccessful) {
        val body = response.body()
        // A 2xx with a null body falls through to the code mapping below, where no 2xx case
        // matches, so it ends as Unknown.
        if (body != null) {
            AppLog.log("decoded unlink OK → success=${body.success} pointsPreserved=${body.devicePointsPreserved}")
            return AuthSuccess(body, false)
        }
    }
    return when (response.code()) {
        401 -> AuthFailure(AuthErrorKind.Unauthorized)
        in 500..599 -> AuthFailure(
            AuthErrorKind.Server,
            HttpErrors.readErrorMessage(services.gson, response),
        )
        // 404 skips error-body parsing and always reports this fixed message.
        404 -> AuthFailure(AuthErrorKind.Unknown, "Device already logged out")
        else -> AuthFailure(
            AuthErrorKind.Unknown,
            HttpErrors.readErrorMessage(services.gson, response),
        )
    }
}
