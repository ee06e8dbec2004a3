package de.blinkt.openvpn.activities

import api.ApiClientHolder
import de.blinkt.openvpn.auth2.model.ChangePasswordRequest
import retrofit2.Response

internal suspend fun ChangePasswordV2Activity.changePassword(
    oldPassword: String,
    newPassword: String,
): Response<okhttp3.ResponseBody?>? {
    return try {
        ApiClientHolder.service().changePassword(ChangePasswordRequest(oldPassword, newPassword))
    } catch (e: Throwable) {
        null
    }
}
