/*
 * Starts OTP-based recovery for the trimmed, lowercased email. No session state or preferences are
 * touched. Success returns Unit because the response body is ignored. Errors carry a message
 * extracted from the error body.
 */
package account

import api.ApiClientHolder
import session.SessionManager2

import de.blinkt.openvpn.auth2.model.RequestRecoveryRequest

import errors.ErrorMessages

internal suspend fun AccountRecoveryRepository.requestOtp(email: String): AuthResult {
    val request = RequestRecoveryRequest(
        email = email.trim().lowercase(),
        method = "otp"
    )
    val response = try {
        ApiClientHolder.api().requestRecovery(request)
    } catch (_: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    return if (response.isSuccessful) {
        AuthSuccess(Unit)
    } else {
        // A failure to read the error body yields null, and the message is then extracted from
        // null.
        val raw = try {
            response.errorBody()?.string()
        } catch (_: Exception) {
            null
        }
        val localized = ErrorMessages.extractMessage(raw)
        when (response.code()) {
            // Here a 400 always maps to Validation, whereas completeRecovery lets its caller
            // choose the kind for a 400.
            400 -> AuthFailure(AuthErrorKind.Validation, localized)
            429 -> AuthFailure(AuthErrorKind.RateLimited, localized)
            in 500..599 -> AuthFailure(AuthErrorKind.Server, localized)
            else -> AuthFailure(AuthErrorKind.Unknown, localized)
        }
    }
}
