/*
 * Posts a reset-password request built from the activity's reset token, the email and the new
 * password; any exception yields null.
 */
package de.blinkt.openvpn.activities

import api.ApiClientHolder
import de.blinkt.openvpn.auth2.model.ResetPasswordRequest
import retrofit2.Response

suspend fun resetPasswordRequest(
    activity: ResetPasswordV2Activity,
    email: String,
    newPassword: String
): Response<*>? {
    return runCatching {
        ApiClientHolder.api().resetPassword(
            ResetPasswordRequest(activity.resetToken, email, newPassword)
        )
    }.getOrNull()
}
