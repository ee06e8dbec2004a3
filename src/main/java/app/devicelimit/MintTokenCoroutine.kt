package app.devicelimit

import account.AuthFailure
import account.AuthSuccess
import account.mintLogin
import de.blinkt.openvpn.auth2.model.AuthResponse
import app.redact.LogRedactor
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Mints an access token for listing the devices. On success the token is cached in
 * [DeviceLimitViewModel.accessToken] and the devices are loaded; on failure the
 * error state is shown.
 */
internal suspend fun DeviceLimitViewModel.mintAccessToken(
    username: String,
    password: String,
) {
    when (val result = withContext(Dispatchers.IO) {
        authService.mintLogin(username, password)
    }) {
        is AuthSuccess -> {
            // The token is cached before loading, because the sheet's unlink handler does nothing
            // while accessToken is null.
            accessToken = (result.data as AuthResponse).accessToken
            loadDevices()
        }
        is AuthFailure -> {
            LogRedactor.logMessage("VM mint FAILED type=${result.type} message='${result.message}'")
            // A failure with no message falls back to the generic text.
            mutableState.value = ErrorState(
                result.message ?: "Couldn't load your devices. Please try again."
            )
        }
    }
}
