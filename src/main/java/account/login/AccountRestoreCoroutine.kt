/*
 * Restores an account from a token off the main thread, then reports the outcome in the activity's
 * UI. The repository call runs on Dispatchers.IO. Everything after withContext resumes on the
 * caller's dispatcher, and that dispatcher must be able to touch views, because dialogs, toasts
 * and the dismiss of dialogBuilder follow. A success goes to AccountRestoreHelper and then to
 * onRestored. An AuthError is logged to analytics and shown as a dialog or toast chosen by its
 * type, preferring the server's message over a bundled string.
 */
package account.login

import androidx.fragment.app.FragmentActivity
import app.core.AnalyticsLogger
import app.runner.TaggedRunnable
import app.vpn.unlink.AccountRestoreRepository
import app.vpn.unlink.AuthError
import app.vpn.unlink.AuthErrorType
import app.vpn.unlink.OtpVerifySuccess
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import g.j_2
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun accountRestoreCoroutine(activity: FragmentActivity, token: String, email: String, dialogBuilder: j_2, onRestored: (AuthResponse) -> Unit) {
    val repo = AccountRestoreRepository(activity, 0)
    val result = withContext(Dispatchers.IO) {
        restoreAccount(repo, token, email)
    }
    // If the activity was destroyed while the request ran, nothing further is done, so no dialog
    // or toast is shown on a dead window.
    if (activity.isDestroyed) return
    dialogBuilder.dismiss()
    when (result) {
        is OtpVerifySuccess -> {
            // The result data is cast to AuthResponse, and the restore is recorded with the method
            // label "token" before the caller's callback runs.
            AccountRestoreHelper.onAccountRestored(result.data as AuthResponse, "token")
            onRestored(result.data)
        }
        is AuthError -> {
            // The enum constant's name becomes the analytics reason; for example, a NETWORK error
            // logs reason "NETWORK" with method "token".
            val reason = result.type.name
            val serverMsg = result.message
            val params = mapOf(
                Pair("method", "token"),
                Pair("reason", reason)
            )
            AnalyticsLogger.logEvent("account_restore_failed", params)
            when (result.type) {
                AuthErrorType.RESTORE_EXPIRED -> {
                    VmpDialog.with(activity).icon(R.drawable.ic_toast_warning).title(R.string.account_restore_expired_title).message(serverMsg ?: activity.getString(R.string.account_restore_expired_body)).positive(R.string.account_restore_close).show()
                }
                AuthErrorType.TOKEN_EXPIRED -> {
                    VmpToast.show(activity, serverMsg ?: activity.getString(R.string.account_restore_token_expired), VmpToastType.ERROR, true)
                }
                AuthErrorType.NETWORK -> {
                    // Network failures ignore the server message and always use the bundled
                    // network string.
                    val msg = activity.getString(R.string.account_delete_error_network)
                    VmpToast.show(activity, msg, VmpToastType.ERROR, true)
                }
                AuthErrorType.CONTACT_SUPPORT -> {
                    AnalyticsLogger.logEvent("account_restore_support_shown", null)
                    val dialog = VmpDialog.with(activity)
                    dialog.icon(R.drawable.ic_toast_warning).title(R.string.account_restore_support_title).message(serverMsg ?: activity.getString(R.string.account_restore_support_body)).positive(R.string.account_restore_contact_support, TaggedRunnable(activity, 21, null)).negative(R.string.account_restore_close).show()
                }
                else -> {
                    VmpToast.show(activity, serverMsg ?: activity.getString(R.string.account_delete_error_generic), VmpToastType.ERROR, true)
                }
            }
        }
    }
}
