package de.blinkt.openvpn.activities

import android.view.View
import android.widget.TextView
import app.vpn.unlink.AuthError
import app.vpn.unlink.OtpVerifySuccess
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends a password-reset email off the main thread and updates the forgot-password screen with the
 * outcome. Success switches the screen to a sent state, and failure shows a toast chosen by error
 * kind.
 */
internal suspend fun ForgotPasswordV2Activity.sendResetLink(email: String) {
    val result = withContext(Dispatchers.IO) {
        repository.sendPasswordReset(email)
    }
    // The button is restored before branching, so it is usable again whichever result came back.
    btnSend.isEnabled = true
    btnSend.text = "Send reset link"
    when (result) {
        is OtpVerifySuccess -> {
            sent = true
            // On success the email field is hidden and the button now reads as a way back to
            // login.
            tilEmail.visibility = View.GONE
            findViewById<TextView>(R.id.tvTitle).setText(R.string.forgot_password_sent_title)
            findViewById<TextView>(R.id.tvSubtitle)
                .setText(getString(R.string.forgot_password_sent_body, email))
            btnSend.setText(R.string.forgot_password_back_to_login)
        }
        is AuthError -> VmpToast.show(
            this, when (result.kind) {
                AuthError.Kind.RateLimited -> "Too many attempts, please wait"
                AuthError.Kind.Network -> "Check your internet connection"
                else -> result.message ?: "Could not send reset email"
            }, isError = true
        )
    }
}
