/*
 * Requests a new OTP for the trimmed, lowercased email and maps each failure by its HTTP status.
 */
package account

import de.blinkt.openvpn.auth2.model.ResendOtpRequest

suspend fun AccountService.resendOtp(email: String): AuthResult {
    val response = try {
        api.resendOtp(ResendOtpRequest(email = email.trim().lowercase()))
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) return AuthSuccess(body)
    }

    return when (response.code()) {
        // Any 400 is reported as OtpCooldown with the backend's message. A 5xx drops the message,
        // while other codes keep it.
        400        -> AuthFailure(AuthErrorKind.OtpCooldown, parseErrorMessage(response))
        429        -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else       -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
