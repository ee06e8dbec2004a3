/*
 * Turns an authentication refusal that carries deleted-account details into one of three dialogs:
 * a restore prompt for a recoverable account, an expiry notice, or a contact-support notice for a
 * closed account. showRestorePrompt returns true once it has shown a dialog, so callers can skip
 * their own error message. The restore button goes through startRestore, which opens a progress
 * dialog and launches restoreAccount in the activity's lifecycle scope. onAccountRestored is the
 * shared success hook: it logs the event, sets the analytics user id and asks for a debounced
 * premium-status refresh.
 */
package app.auth.ui

import android.text.Html
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.shared.Analytics
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import app.redact.LogRedactor
import account.AuthErrorKind
import account.AuthFailure
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import java.util.Date
import com.google.firebase.analytics.FirebaseAnalytics
import account2.AccountDeletionStore
import account2.DeletedAccountInfo
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

object AccountRestoreHelper {
    /**
     * Returns false when the failure has no deleted-account info or its kind is none of the three
     * handled ones; otherwise it shows a dialog and returns true. The method argument is the
     * analytics label and, when email is null, picks the provider name shown in the message.
     */
    fun showRestorePrompt(
        activity: FragmentActivity,
        failure: AuthFailure,
        email: String?,
        method: String,
        onRestore: (AuthResponse) -> Unit,
    ): Boolean {
        val deleted = failure.deleted
        if (deleted == null) return false

        when (failure.type) {
            AuthErrorKind.AccountRecoverable -> {
                LogRedactor.logMessage("restore prompt shown (method=$method hasToken=${deleted.restoreToken != null})")
                Analytics.logEvent("account_restore_prompt_shown", mapOf("method" to method))

                // The address is HTML-escaped before it goes into the formatted string that
                // Html.fromHtml parses, so characters such as < or & in an email show as text
                // rather than being read as markup.
                val body: CharSequence = if (email != null) {
                    Html.fromHtml(
                        activity.getString(
                            R.string.account_restore_prompt_body_email,
                            TextUtils.htmlEncode(email),
                        ),
                        0,
                    )
                } else {
                    // Any method other than apple, x or facebook, including email when no address
                    // was passed, is shown as Google.
                    val provider = when (method) {
                        "apple" -> "Apple"
                        "x" -> "X"
                        "facebook" -> "Facebook"
                        else -> "Google"
                    }
                    activity.getString(R.string.account_restore_prompt_body_social, provider)
                }

                val dialog = VmpDialog.with(activity)
                    .icon(R.drawable.ic_refresh)
                    .title(R.string.account_restore_prompt_title)
                    .message(body)

                val inflated = LayoutInflater.from(activity).inflate(R.layout.view_restore_prompt, null)
                // The deletion time comes from the local pending-deletion store while the deadline
                // comes from the refusal itself; unless both are present, the whole dates block is
                // hidden.
                val deletedAt = AccountDeletionStore.getPendingDeletion(activity)?.deletedAtMs
                val restoreUntil = deleted.deadlineMs
                if (deletedAt != null && restoreUntil != null) {
                    val df = DateFormat.getMediumDateFormat(activity)
                    inflated.findViewById<TextView>(R.id.tvRestoreDeletedOn).text =
                        df.format(Date(deletedAt))
                    inflated.findViewById<TextView>(R.id.tvRestoreUntil).text =
                        df.format(Date(restoreUntil))
                    // For example, a deadline four days away leaves msLeft below five days of
                    // milliseconds, so the deadline tile gets the error banner background; a
                    // deadline already passed is negative and also qualifies.
                    val msLeft = restoreUntil - System.currentTimeMillis()
                    if (msLeft <= TimeUnit.DAYS.toMillis(5)) {
                        inflated.findViewById<View>(R.id.restoreUntilTile)
                            .setBackgroundResource(R.drawable.bg_report_error_banner)
                    }
                } else {
                    inflated.findViewById<View>(R.id.restoreDates).visibility = View.GONE
                }
                // Cancelling only logs analytics; nothing is sent to the server.
                dialog.customView(inflated)
                    .positive(R.string.account_restore_prompt_restore) {
                        startRestore(activity, method, deleted, email, onRestore)
                    }
                    .negative(R.string.account_recover_cancel) {
                        Analytics.logEvent("account_restore_prompt_cancelled", mapOf("method" to method))
                    }
                    .show()
                return true
            }

            AuthErrorKind.RecoveryExpired -> {
                VmpDialog.with(activity)
                    .icon(R.drawable.ic_toast_warning)
                    .title(R.string.account_restore_expired_title)
                    .message(deleted.message ?: activity.getString(R.string.account_restore_expired_body))
                    .positive(R.string.account_restore_close)
                    .show()
                return true
            }

            AuthErrorKind.AccountClosed -> {
                Analytics.logEvent("account_restore_support_shown", null)
                VmpDialog.with(activity)
                    .icon(R.drawable.ic_toast_warning)
                    .title(R.string.account_restore_support_title)
                    .message(deleted.message ?: activity.getString(R.string.account_restore_support_body))
                    .positive(R.string.account_restore_contact_support) {
                        activity.startActivity(
                            Contact.getEmailIntent(email)
                        )
                    }
                    .negative(R.string.account_restore_close)
                    .show()
                return true
            }

            else -> return false
        }
    }

    /**
     * Restores with the restore token that came with the refusal.
     */
    private fun startRestore(activity: FragmentActivity, method: String, deleted: DeletedAccountInfo, email: String?, onRestore: (AuthResponse) -> Unit) {
        // With no restore token in the refusal, it returns without showing progress or calling the
        // server.
        val token = deleted.restoreToken ?: return
        // The progress dialog is handed on so that restoreAccount can dismiss it once the result
        // arrives.
        val progress = VmpDialog.with(activity).title(R.string.account_restore_prompt_restore).show()
        // lifecycleScope cancels this coroutine if the activity is destroyed before the call
        // returns.
        activity.lifecycleScope.launch { restoreAccount(activity, token, method, progress, onRestore) }
    }

    /**
     * The proof value is used both in the log line and as the analytics method label;
     * restoreAccount passes the fixed string token.
     */
    fun onAccountRestored(response: AuthResponse, proof: String) {
        LogRedactor.logMessage("account restored (proof=$proof)")
        Analytics.logEvent("account_restored", mapOf("method" to proof))
        (Analytics.firebaseLazy.value as FirebaseAnalytics).setUserId(response.user.id)
        PremiumStatusProvider.refreshDebounced(PurchaseTrigger.LOGIN)
    }
}
