package account

import de.blinkt.openvpn.auth2.model.ResendOtpRequest

suspend fun AccountService.resendOtp(email: String): AuthResult {
    val response = try {
        api.resendOtp(ResendOtpRequest(email = email.trim().lowercase()))
    } catch (e: Exception) {
        return AuthResult.Failure(ErrorType.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) return AuthResult.Success(body)
    }

    // Here 400 means a resend during the cooldown, not a validation error. A 2xx with a null body
    // ends as Unknown.
    return when (response.code()) {
        400        -> AuthResult.Failure(ErrorType.OtpCooldown, parseErrorMessage(response))
        429        -> AuthResult.Failure(ErrorType.RateLimited)
        in 500..599 -> AuthResult.Failure(ErrorType.Server)
        else       -> AuthResult.Failure(ErrorType.Unknown, parseErrorMessage(response))
    }
}
