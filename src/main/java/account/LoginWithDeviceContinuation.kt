/*
 * Logs in with the email, the password and this device's ID, and saves the returned auth only on
 * success. Each failure status is turned into an AuthErrorKind, and the backend's message is
 * attached where one is read. The email is trimmed and lowercased once, and that same value is
 * sent, logged and passed to handleDeletedAccount on a 409. Every response is logged through
 * LogRedactor before it is classified.
 */
package account

import app.redact.LogRedactor
import de.blinkt.openvpn.auth2.model.LoginRequest
import device.getDeviceId
import errors.ErrorMessages

/**
 * Login with full device binding: deviceId, deviceLimitReached check, handleDeletedAccount(409),
 * backend message for 400.
 */
suspend fun AccountService.loginWithDevice(email: String, password: String): AuthResult {
    val deviceId = getDeviceId(appContext)
    val normalizedEmail = email.trim().lowercase()

    // — API REQUEST → AUTH/LOGIN ───────────────
    LogRedactor.logMessage("decoded request → POST auth/login email=$normalizedEmail deviceId=$deviceId password=***(len=${password.length})")

    // Any exception from the call returns Network before there is a response, not only an I/O
    // error.
    val response = try {
        apiLazy.value.login(LoginRequest(email = normalizedEmail, password = password, deviceId = deviceId))
    } catch (e: Exception) {
        return AuthFailure(AuthErrorKind.Network)
    }

    // — API RESPONSE ← AUTH/LOGIN ──────────────
    LogRedactor.logMessage("decoded response ← auth/login HTTP ${response.code()} success=${response.isSuccessful}")
    if (response.isSuccessful) {
        val body = response.body()
        if (body != null) {
            // Auth is stored only on a 2xx response with a body, and none of the failure branches
            // call saveAuth.
            store.saveAuth(body, "email")
            LogRedactor.logMessage("decoded login OK → userId=${body.user.id} email=${body.user.email} premium=${body.user.isPremium} migrated=${body.migrated}")
            // The second flag is true only when migrated is exactly true, and both null and false
            // give false.
            return AuthSuccess(body, body.migrated == true)
        }
    }

    return when (response.code()) {
        401 -> {
            val msg = parseErrorMessage(response)
            LogRedactor.logMessage("decoded ← HTTP 401 → AuthErrorKind.InvalidPassword (message='$msg')")
            AuthFailure(AuthErrorKind.InvalidPassword, msg)
        }
        429 -> AuthFailure(AuthErrorKind.RateLimited)
        in 500..599 -> {
            val msg = parseErrorMessage(response)
            LogRedactor.logMessage("decoded result ← HTTP ${response.code()} → ErrorType.Server message='$msg'")
            AuthFailure(AuthErrorKind.Server, msg)
        }
        409 -> {
            // A throw while reading the body becomes null, so a 409 with an unreadable body still
            // reaches the fallback.
            val errorBody = try { response.errorBody()?.string() } catch (e: Exception) { null }
            // When handleDeletedAccount returns null, the 409 becomes Unknown with the message
            // extracted from the same body string.
            handleDeletedAccount(errorBody, normalizedEmail)
                ?: AuthFailure(AuthErrorKind.Unknown, ErrorMessages.extractMessage(errorBody))
        }
        400 -> {
            val backendMsg = parseErrorMessage(response)
            // The match is a case-insensitive substring check. A null message gives null == true,
            // which is false, so it falls to Unknown.
            if (backendMsg?.contains("device limit", ignoreCase = true) == true) {
                LogRedactor.logMessage("decoded result ← HTTP 400 device-limit → ErrorType.DeviceLimitReached message='$backendMsg'")
                AuthFailure(AuthErrorKind.DeviceLimitReached, backendMsg)
            } else {
                LogRedactor.logMessage("decoded result ← HTTP 400 (non-limit) → ErrorType.Unknown message='$backendMsg'")
                AuthFailure(AuthErrorKind.Unknown, backendMsg)
            }
        }
        else -> {
            val msg = parseErrorMessage(response)
            LogRedactor.logMessage("decoded result ← HTTP ${response.code()} → ErrorType.Unknown message='$msg'")
            AuthFailure(AuthErrorKind.Unknown, msg)
        }
    }
}
