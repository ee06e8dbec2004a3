/*
 * Submits a password reset off the main thread, restores the submit button, then maps the outcome
 * to the UI. A null response means the call threw. Success logs out and opens login in a fresh
 * task. A 400 and all other failures show error toasts.
 */
package de.blinkt.openvpn.activities

import android.content.Intent
import api.ApiClientHolder
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ResetPasswordV2Activity.resetPasswordSubmit(email: String, newPassword: String) {
    val response = withContext(Dispatchers.IO) { resetPasswordRequest(this@resetPasswordSubmit, email, newPassword) }

    // Restored before any branch, so the form is usable again whatever happened.
    btnSubmit.isEnabled = true
    btnSubmit.text = "Reset password"

    if (response == null) {
        VmpToast.show(this, "Check your internet connection", VmpToastType.ERROR, longDuration = true)
        return
    }

    when {
        response.isSuccessful -> {
            // Stored tokens are logged out before navigating, so the login screen starts without a
            // session.
            ApiClientHolder.tokens().logout()
            VmpToast.show(this, "Password reset — please log in.", longDuration = true)
            startActivity(
                Intent(this, LoginV2Activity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .putExtra("auth_source", "password_reset_reauth")
            )
            finish()
        }

        response.code() == 400 -> VmpToast.show(this, "Reset link expired or invalid.", VmpToastType.ERROR, longDuration = true)
        else -> VmpToast.show(this, "Could not reset password.", VmpToastType.ERROR, longDuration = true)
    }
}
