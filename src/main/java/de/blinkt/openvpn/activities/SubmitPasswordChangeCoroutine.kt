/*
 * Sends a password change on the IO dispatcher, restores the submit button, then handles the
 * response. Null means a connection problem, success logs out and restarts at the login screen,
 * 401 means the current password was wrong, and any other response shows a generic error.
 */
package de.blinkt.openvpn.activities

import android.content.Intent
import api.ApiClientHolder
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

suspend fun submitPasswordChangeCoroutine(activity: ChangePasswordV2Activity, currentPassword: String, newPassword: String) {
    val response: Response<*>? = withContext(Dispatchers.IO) { activity.changePassword(currentPassword, newPassword) }
    // The button is restored before the branches, so the user can retry after every failure.
    activity.btnSubmit.isEnabled = true
    activity.btnSubmit.text = "Change password"
    when {
        response == null -> VmpToast.show(activity, "Check your internet connection", VmpToastType.ERROR, true)
        response.isSuccessful -> {
            // The session is dropped so the user signs in again with the new password.
            ApiClientHolder.session().logout()
            VmpToast.show(activity, "Password changed — please log in again.", isLong = true)
            // The new-task and clear-task flags drop the existing back stack, so signed-in screens
            // cannot be returned to.
            activity.startActivity(Intent(activity, LoginV2Activity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("auth_source", "change_password"))
            activity.finish()
        }
        response.code() == 401 -> VmpToast.show(activity, "Current password is incorrect", VmpToastType.ERROR, true)
        else -> VmpToast.show(activity, "Could not change password.", VmpToastType.ERROR, true)
    }
}
