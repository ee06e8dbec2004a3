/*
 * Fetches the caller's active devices with a bearer token and turns the outcome into an
 * AuthResult. A thrown call becomes a Network failure, and a 2xx response with a body becomes
 * success. Every other response is classified by its HTTP status.
 */
package account

import app.redact.LogRedactor
import network.AccountNetworkService
import network.HttpErrors

suspend fun AccountNetworkService.getActiveDevices(token: String): AuthResult {
    val response = try {
        api.getActiveDevices("Bearer $token")
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    LogRedactor.logMessage("decoded response ← vpn/active-devices HTTP ${response.code()} success=${response.isSuccessful}")
    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            LogRedactor.logMessage("decoded active-devices OK → count=${body.activeDeviceCount} devices=${body.devices.size}")
            return AuthSuccess(body)
        }
    }

    // A 2xx response with a null body also reaches this point, and because its code is neither 401
    // nor 5xx it becomes Unknown.
    return when (response.code()) {
        401        -> AuthFailure(AuthErrorKind.Unauthorized)
        in 500..599 -> AuthFailure(AuthErrorKind.Server, HttpErrors.readErrorMessage(gson, response))
        else       -> AuthFailure(AuthErrorKind.Unknown, HttpErrors.readErrorMessage(gson, response))
    }
}
