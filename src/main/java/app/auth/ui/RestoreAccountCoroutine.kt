/*
 * Completes an account restore with a restore token, running the repository call on the IO
 * dispatcher and handling the result back in the caller's context. Success goes through
 * AccountRestoreHelper.onAccountRestored before the caller's onSuccess. Each failure is logged to
 * analytics with its kind and then mapped by kind to a toast or a dialog. The progress dialog
 * passed in is dismissed once the result arrives.
 */
package app.auth.ui

import androidx.fragment.app.FragmentActivity
import app.shared.Analytics
import account.AccountRecoveryRepository
import account.AuthErrorKind
import account.completeWithToken
import account.AuthFailure
import account.AuthSuccess
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.appcompat.app.AlertDialog

internal suspend fun restoreAccount(
    activity: FragmentActivity,
    token: String,
    proof: String,
    progress: AlertDialog,
    onSuccess: (AuthResponse) -> Unit,
) {
    val repository = AccountRecoveryRepository(activity)
    val result = withContext(Dispatchers.IO) {
        repository.completeWithToken(token, proof)
    }

    // If the activity was destroyed while waiting, it returns here without dismissing the progress
    // dialog or showing any result.
    if (activity.isDestroyed) return

    progress.dismiss()

    when (result) {
        is AuthSuccess -> {
            // The proof label passed here is the fixed string token, not the proof argument that
            // was sent with the request.
            AccountRestoreHelper.onAccountRestored(result.data as AuthResponse, "token")
            onSuccess(result.data as AuthResponse)
        }

        is AuthFailure -> {
            Analytics.logEvent("account_restore_failed", mapOf(
                "method" to "token",
                "reason" to result.type.name,
            ))
            // An expired token and network or other errors give a long error toast, while
            // recovery-expired and closed-account refusals show the same dialogs that the prompt
            // helper uses.
            when (result.type) {
                AuthErrorKind.OtpExpired -> {
                    val msg = result.message
                        ?: activity.getString(R.string.account_restore_token_expired)
                    VmpToast.show(activity, msg, VmpToastType.ERROR, true)
                }

                AuthErrorKind.RecoveryExpired -> {
                    VmpDialog.with(activity)
                        .icon(R.drawable.ic_toast_warning)
                        .title(R.string.account_restore_expired_title)
                        .message(result.message ?: activity.getString(R.string.account_restore_expired_body))
                        .positive(R.string.account_restore_close)
                        .show()
                }

                AuthErrorKind.AccountClosed -> {
                    Analytics.logEvent("account_restore_support_shown", null)
                    VmpDialog.with(activity)
                        .icon(R.drawable.ic_toast_warning)
                        .title(R.string.account_restore_support_title)
                        .message(result.message ?: activity.getString(R.string.account_restore_support_body))
                        .positive(R.string.account_restore_contact_support) {
                            // Unlike the prompt helper, this passes no email to the support
                            // intent.
                            activity.startActivity(
                                Contact.getEmailIntent(null)
                            )
                        }
                        .negative(R.string.account_restore_close)
                        .show()
                }

                AuthErrorKind.Network -> {
                    // Network failures always use the local string and ignore any server message.
                    val msg = activity.getString(R.string.account_delete_error_network)
                    VmpToast.show(activity, msg, VmpToastType.ERROR, true)
                }

                else -> {
                    val msg = result.message
                        ?: activity.getString(R.string.account_delete_error_generic)
                    VmpToast.show(activity, msg, VmpToastType.ERROR, true)
                }
            }
        }
    }
}
