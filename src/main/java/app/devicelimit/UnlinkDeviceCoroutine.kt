package app.devicelimit

import account.AuthFailure
import account.AuthSuccess
import account.unlinkDeviceCall
import app.redact.LogRedactor
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitViewModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * Unlinks [deviceUserId] using [accessToken], reloads the device list and then
 * clears the pending unlink.
 */
internal suspend fun DeviceLimitViewModel.unlinkDevice(
    accessToken: String,
    deviceUserId: String,
) {
    val result = withContext(Dispatchers.IO) {
        unlinkDeviceCall(deviceUserId, deviceService, accessToken)
    }
    when (result) {
        is AuthSuccess -> {
            deviceUnlinked.value = true
            // A null count counts as 0, so the first successful unlink sets it to 1.
            val previousCount = unlinkedCount.value ?: 0
            unlinkedCount.value = previousCount + 1
            LogRedactor.logMessage("VM unlink OK → refreshing list (unlinkedCount=${unlinkedCount.value})")
            loadDevices()
        }
        is AuthFailure -> {
            LogRedactor.logMessage("VM unlink FAILED type=${result.type} message='${result.message}'")
            errorMessage.value = result.message ?: "Logout failed. Please try again."
            // The list is reloaded after a failure too, so it matches the server again.
            loadDevices()
        }
    }

    // Clear the pending unlink so the sheet accepts the next request.
    unlinkingDeviceUserId.value = null
}
