/*
 * Logs in through the same auth/login request but with deviceId set to null. On success it returns
 * the body without storing it. Failures are mapped by status, and each one carries the parsed
 * message except 429.
 */
package account

import app.redact.LogRedactor
import de.blinkt.openvpn.auth2.model.LoginRequest

/**
 * Mint login via POST auth/login with no deviceId.
 */
suspend fun AccountService.mintLogin(email: String, password: String): AuthResult {
    val normalizedEmail = email.trim().lowercase()

    LogRedactor.logMessage("decoded request → POST auth/login [MINT, no deviceId] email=$normalizedEmail")

    val response = try {
        api.login(LoginRequest(email = normalizedEmail, password = password, deviceId = null))
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    LogRedactor.logMessage("decoded response ← [MINT] HTTP ${response.code()} success=${response.isSuccessful}")

    if (response.isSuccessful) {
        val body = response.body()
        // Unlike loginWithDevice, nothing is saved here and no migrated flag is passed.
        if (body != null) return AuthSuccess(body)
    }

    // A 2xx response with a null body also falls through to here and ends as Unknown.
    return when (response.code()) {
        401        -> AuthFailure(AuthErrorKind.InvalidPassword, parseErrorMessage(response))
        429        -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> AuthFailure(AuthErrorKind.Server, parseErrorMessage(response))
        else       -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
