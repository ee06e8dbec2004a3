package account

import de.blinkt.openvpn.auth2.model.VerifyOtpRequest
import errors.ErrorMessages

suspend fun AccountService.verifyOtp(email: String, otpCode: String): AuthResult {
    val normalizedEmail = email.trim().lowercase()

    val response = try {
        api.verifyOtp(VerifyOtpRequest(email = normalizedEmail, otpCode = otpCode))
    } catch (e: Exception) {
        return AuthResult.Failure(ErrorType.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            // A verified OTP stores auth just as loginWithDevice does.
            store.saveAuth(body, identifier = "email")
            return AuthResult.Success(body)
        }
    }

    return when (response.code()) {
        400 -> {
            // A null message becomes "", which gives OtpInvalid. Any message containing "expired"
            // gives OtpExpired, and the lowercased text is what is returned.
            val msg = (parseErrorMessage(response) ?: "").lowercase()
            if (msg.contains("expired")) AuthResult.Failure(ErrorType.OtpExpired, msg)
            else AuthResult.Failure(ErrorType.OtpInvalid, msg)
        }
        // The same 409 handling as loginWithDevice.
        409 -> {
            val errorBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
            handleDeletedAccount(errorBody, normalizedEmail)
                ?: AuthResult.Failure(ErrorType.Unknown, ErrorMessages.fromErrorBody(errorBody))
        }
        429        -> AuthResult.Failure(ErrorType.RateLimited)
        in 500..599 -> AuthResult.Failure(ErrorType.Server)
        else       -> AuthResult.Failure(ErrorType.Unknown, parseErrorMessage(response))
    }
}
