package de.blinkt.openvpn.activities

import app.vpn.unlink.AuthError
import app.vpn.unlink.OtpVerifySuccess
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests a new OTP for the activity's email off the main thread. On success it confirms and
 * restarts the resend countdown. On failure it re-enables the resend control and explains the
 * error.
 */
internal suspend fun OtpVerifyV2Activity.resendOtp() {
    val result = withContext(Dispatchers.IO) { repository.sendOtp(email) }
    when (result) {
        is OtpVerifySuccess -> {
            VmpToast.show(this, "Code sent", VmpToastType.SUCCESS)
            startResendCountdown()
        }

        is AuthError -> {
            // The click listener disabled this before launching. Only the error path re-enables it
            // here, since success restarts the countdown instead.
            tvResend.isEnabled = true
            VmpToast.show(
                this, when (result.kind) {
                    AuthError.Kind.Cooldown -> result.message ?: "Please wait before resending"
                    AuthError.Kind.RateLimited -> "Maximum resend limit reached"
                    AuthError.Kind.Network -> "Check your internet connection"
                    else -> result.message ?: "Could not resend code"
                }, isError = true
            )
        }
    }
}
