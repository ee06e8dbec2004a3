/*
 * Requests a new one-time code for currentEmail off the main thread, then restores the resend UI.
 * On success it restarts the 60-second countdown, and when asked it clears the input and shows a
 * toast. On failure it re-enables resend and shows a message chosen by the error kind.
 */
package de.blinkt.openvpn.activities

import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import account.AuthErrorKind
import account.AuthFailure
import account.AuthSuccess
import account.requestOtp

internal suspend fun RestoreAccountActivity.resendCode(showSuccessToast: Boolean) {
    // The repository and email are read on the caller's thread before the IO switch, so the
    // request uses those values.
    val repository = this.repository
    val email = currentEmail
    val result = withContext(Dispatchers.IO) {
        repository.requestOtp(email)
    }
    // Reset before branching so the sending state ends on both outcomes.
    isSendingCode = false
    tvResend.visibility = View.VISIBLE
    when (result) {
        is AuthSuccess -> {
            showSubtitle()
            startResendCountdown(60_000L)
            if (showSuccessToast) {
                clearCode()
                VmpToast.show(
                    this@resendCode,
                    getString(R.string.account_restore_code_sent),
                    VmpToastType.SUCCESS
                )
            }
        }
        is AuthFailure -> {
            showSubtitle()
            tvResend.isEnabled = true
            // RateLimited and Network get fixed strings. Other kinds prefer the failure's own
            // message and fall back to the generic string when it is null.
            val msg = when (result.type) {
                AuthErrorKind.RateLimited ->
                    getString(R.string.account_recover_rate_limited)
                AuthErrorKind.Network ->
                    getString(R.string.account_delete_error_network)
                else -> result.message
                    ?: getString(R.string.account_delete_error_generic)
            }
            showError(msg)
        }
    }
}
