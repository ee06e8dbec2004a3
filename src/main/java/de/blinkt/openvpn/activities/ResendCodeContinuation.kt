package de.blinkt.openvpn.activities

import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import account.login.AccountRestoreHelper
import restore.AuthV2Error

internal suspend fun RestoreAccountActivity.resendCode(showSuccessToast: Boolean) {
    val repository = this.repository
    val email = currentEmail
    val result = withContext(Dispatchers.IO) {
        repository.resendCode(email)
    }
    // Resend state is reset before branching, so the link shows again on both outcomes.
    isSendingCode = false
    tvResend.visibility = View.VISIBLE
    when (result) {
        is AccountRestoreHelper.Result.Success -> {
            showSubtitle()
            // The 60-second cooldown starts only after a successful send.
            startResendCountdown(60_000L)
            // A silent send keeps the typed code and shows no toast.
            if (showSuccessToast) {
                clearCode()
                VmpToast.show(
                    this@resendCode,
                    getString(R.string.account_restore_code_sent),
                    VmpToastType.SUCCESS
                )
            }
        }
        is AccountRestoreHelper.Result.Error -> {
            showSubtitle()
            // On error the link is re-enabled right away, with no countdown.
            tvResend.isEnabled = true
            // Rate-limit and network errors use fixed text and ignore the server message.
            val msg = when (result.type) {
                AuthV2Error.Type.RATE_LIMITED ->
                    getString(R.string.account_recover_rate_limited)
                AuthV2Error.Type.NETWORK ->
                    getString(R.string.account_delete_error_network)
                else -> result.message
                    ?: getString(R.string.account_delete_error_generic)
            }
            showError(msg)
        }
    }
}
