/*
 * Verifies an OTP for the normalized email and stores the returned auth only on success. A 400 is
 * split into expired or invalid by its message text. A 409 is first passed to
 * handleDeletedAccount, and other failures are mapped by status.
 */
package account

import de.blinkt.openvpn.auth2.model.VerifyOtpRequest
import errors.ErrorMessages

suspend fun AccountService.verifyOtp(email: String, otpCode: String): AuthResult {
    val normalizedEmail = email.trim().lowercase()

    val response = try {
        api.verifyOtp(VerifyOtpRequest(email = normalizedEmail, otpCode = otpCode))
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            // The auth is saved with the same "email" tag that loginWithDevice uses.
            store.saveAuth(body, "email")
            return AuthSuccess(body)
        }
    }

    return when (response.code()) {
        400 -> {
            // A null message becomes an empty string and so is classed OtpInvalid. For example,
            // "Code Expired" lowercases to text containing "expired" and gives OtpExpired. Callers
            // receive the lowercased text, not the original.
            val msg = (parseErrorMessage(response) ?: "").lowercase()
            if (msg.contains("expired")) AuthFailure(AuthErrorKind.OtpExpired, msg)
            else AuthFailure(AuthErrorKind.OtpInvalid, msg)
        }
        409 -> {
            // If reading the body throws, the result is null, so both handleDeletedAccount and
            // extractMessage receive null.
            val errorBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
            handleDeletedAccount(errorBody, normalizedEmail)
                ?: AuthFailure(AuthErrorKind.Unknown, ErrorMessages.extractMessage(errorBody))
        }
        429        -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else       -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
