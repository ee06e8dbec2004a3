/*
 * Asks the server to send a password reset for the trimmed, lowercased email. The response body is
 * returned on success.
 */
package account

import de.blinkt.openvpn.auth2.model.ForgotPasswordRequest

internal suspend fun AccountService.forgotPassword(email: String): AuthResult {
    val response = try {
        apiLazy.value.forgotPassword(
            ForgotPasswordRequest(email.trim().lowercase(), "VMPAND")
        )
    } catch (_: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    // A 2xx response with no body falls through to the when, so it reports Unknown.
    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) return AuthSuccess(body)
    }
    return when (response.code()) {
        // Only 429 and 5xx get their own kinds. A 400 or 404 becomes Unknown, with whatever
        // message parseErrorMessage extracts.
        429 -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
