/*
 * Submits the entered restore code for currentEmail on the IO dispatcher, then resets the restore
 * button and routes by result. Success records the restore, clears pending-verification state both
 * in memory and in preferences, and replaces the whole task with MainActivity. Failure logs an
 * analytics event tagged with the error kind. It then shows an inline error, a support dialog for
 * closed accounts, or a create-new-account dialog for expired recovery.
 */
package de.blinkt.openvpn.activities

import app.shared.Analytics
import android.content.Context
import android.content.Intent
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import account.AuthErrorKind
import account.AuthFailure
import account.AuthSuccess
import account.completeWithCode
import app.auth.ui.AccountRestoreHelper
import de.blinkt.openvpn.auth2.model.AuthResponse
import app.core2.PendingVerification

internal suspend fun RestoreAccountActivity.restoreCode(code: String) {
    // The repository and email are captured before the IO switch, so the request uses the values
    // current at submission.
    val repository = this.repository
    val email = currentEmail
    val result = withContext(Dispatchers.IO) {
        repository.completeWithCode(email, code)
    }
    // The flag and button are reset before branching, so the button is usable again after either
    // outcome.
    isRestoring = false
    btnRestore.isEnabled = true
    btnRestore.text = getString(R.string.account_restore_code_button)
    when (result) {
        is AuthSuccess -> {
            // Expects the success payload to be an AuthResponse; the cast throws for any other
            // type.
            AccountRestoreHelper.onAccountRestored(result.data as AuthResponse, "code")
            PendingVerification.current = null
            // Removes the persisted copy of the pending verification, matching the in-memory reset
            // above.
            applicationContext.getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE).edit()
                .remove("pending_email")
                .remove("pending_created_at")
                .apply()
            startActivity(
                Intent(this@restoreCode, MainActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            // Together with the clear-task flags, this closes every activity in the affinity, so
            // Back cannot return to the restore flow.
            finishAffinity()
        }
        is AuthFailure -> {
            val msg = result.message
            Analytics.logEvent(
                "account_restore_failed",
                mapOf(
                    "method" to "code",
                    "reason" to result.type.name
                )
            )
            when (result.type) {
                AuthErrorKind.OtpInvalid -> {
                    val displayMsg = msg ?: getString(R.string.account_delete_error_generic)
                    showError(displayMsg)
                    // Only a message containing "request a new" (case-insensitive) clears the
                    // entry and re-enables resend. This depends on the wording of the failure
                    // message or the generic fallback.
                    if (displayMsg.contains("request a new", ignoreCase = true)) {
                        clearCode()
                        enableResend()
                    }
                }
                AuthErrorKind.AccountClosed -> {
                    // The email is captured when the dialog is built, so the support action uses
                    // that value.
                    val supportEmail = currentEmail
                    Analytics.logEvent("account_restore_support_shown", null)
                    VmpDialog.with(this@restoreCode)
                        .icon(R.drawable.ic_toast_warning)
                        .title(R.string.account_restore_support_title)
                        .message(msg ?: getString(R.string.account_restore_support_body))
                        .positive(R.string.account_restore_contact_support) { contactSupport(supportEmail) }
                        .negative(R.string.account_restore_close)
                        .show()
                }
                AuthErrorKind.RecoveryExpired -> {
                    val dialogMsg = msg ?: getString(R.string.account_restore_expired_body)
                    VmpDialog.with(this@restoreCode)
                        .icon(R.drawable.ic_toast_warning)
                        .title(R.string.account_restore_expired_title)
                        .message(dialogMsg)
                        .positive(R.string.account_restore_create_new) { createNewAccount() }
                        .negative(R.string.account_restore_close)
                        .show()
                }
                AuthErrorKind.RateLimited -> {
                    showError(getString(R.string.account_recover_rate_limited))
                }
                AuthErrorKind.Network -> {
                    showError(getString(R.string.account_delete_error_network))
                }
                else -> {
                    showError(msg ?: getString(R.string.account_delete_error_generic))
                }
            }
        }
    }
}
