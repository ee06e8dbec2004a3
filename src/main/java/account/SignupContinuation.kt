/*
 * Registers an account with the normalized email, the password, this device's ID and a fixed app
 * name. On success it returns the body without storing it. Failures are mapped by status, and a
 * 409 is first offered to handleDeletedAccount.
 */
package account

import de.blinkt.openvpn.auth2.model.SignupRequest
import device.getDeviceId
import errors.ErrorMessages

suspend fun AccountService.signup(email: String, password: String): AuthResult {
    val deviceId = getDeviceId(appContext)
    val normalizedEmail = email.trim().lowercase()

    val response = try {
        apiLazy.value.signup(
            SignupRequest(email = normalizedEmail, password = password, deviceId = deviceId, appName = "VMPAND")
        )
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) return AuthSuccess(body)
    }

    return when (response.code()) {
        400        -> AuthFailure(AuthErrorKind.Validation, parseErrorMessage(response))
        409        -> {
            // If reading the body throws, the result is null, and that null goes unchanged to
            // handleDeletedAccount.
            val errorBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
            handleDeletedAccount(errorBody, normalizedEmail) ?: run {
                ErrorMessages.extractMessage(errorBody)
                // When handleDeletedAccount returns null, the conflict is reported as
                // AlreadyRegistered without a message.
                AuthFailure(AuthErrorKind.AlreadyRegistered)
            }
        }
        429        -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> AuthFailure(AuthErrorKind.Server)
        else       -> AuthFailure(AuthErrorKind.Unknown, parseErrorMessage(response))
    }
}
