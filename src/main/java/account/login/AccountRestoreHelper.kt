/*
 * Turns an authentication failure that carries restore details into one of three dialogs, chosen
 * by the error code: a restore prompt, a contact-support notice, or an expired-account notice. The
 * Boolean result tells the caller whether a dialog was shown, so any other failure can be handled
 * elsewhere. The restore prompt passes the provider key, restore details, email and callback to
 * its positive action. onAccountRestored is a separate entry point that logs the restore and
 * refreshes config.
 */
package account.login

import android.text.Html
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.shared.Analytics
import app.core2.Config
import app.runner.RestorePromptRunnable
import app.support.RestoreSupportRunnable
import app.vpn.unlink.AuthError
import de.blinkt.openvpn.auth2.model.AuthResponse
import de.blinkt.openvpn.ui.RestorePromptCancelRunnable
import de.blinkt.openvpn.ui.VmpDialog
import io.securevpn.android.R
import java.util.Date
import java.util.concurrent.TimeUnit

object AccountRestoreHelper {

    /**
     * Handle account-restore-related error codes.
     * Returns true if a restore-specific dialog was shown.
     *
     * @param context Activity used for building dialogs.
     * @param error The auth failure.
     * @param email The login email (null for social logins).
     * @param providerKey Lowercase provider key: "google", "facebook", "x", "apple".
     * @param onRestored Callback handed to the restore action.
     */
    fun showRestoreFailure(
        context: FragmentActivity,
        error: AuthError,
        email: String?,
        providerKey: String,
        onRestored: (AuthResponse) -> Unit,
    ): Boolean {
        // Without restore details nothing is shown and false is returned, whatever the error code.
        val restore = error.restoreInfo ?: return false
        // May be null, in which case the support and expired dialogs fall back to their bundled
        // body strings.
        val serverMessage = restore.message

        when (error.code) {

            AuthError.Code.AccountRestoreRequired /* 12 */ -> {
                Analytics.logEvent("account_restore_prompt_shown", mapOf("method" to providerKey))

                // The email is HTML-escaped before it goes into the formatted string, so
                // characters such as < or & in the address are shown as text instead of being read
                // as markup.
                val messageHtml: CharSequence = if (email != null) {
                    Html.fromHtml(
                        context.getString(R.string.account_restore_prompt_body_email,
                            TextUtils.htmlEncode(email)),
                        Html.FROM_HTML_MODE_LEGACY
                    )
                } else {
                    // Any key other than facebook, x or apple, including google and unknown
                    // values, is shown as Google.
                    val providerName = when (providerKey) {
                        "facebook" -> "Facebook"
                        "x" -> "X"
                        "apple" -> "Apple"
                        else -> "Google"
                    }
                    context.getString(R.string.account_restore_prompt_body_social, providerName)
                }

                val builder = VmpDialog.with(context)
                    .icon(R.drawable.ic_refresh)
                    .title(R.string.account_restore_prompt_title)
                    .message(messageHtml)

                val customView = LayoutInflater.from(context).inflate(R.layout.view_restore_prompt, null)
                val deletedOn = restore.deletedOn
                val until = restore.until
                // Both timestamps are needed: if either one is missing, the whole dates block is
                // hidden.
                if (deletedOn != null && until != null) {
                    val dto = DateFormat.getMediumDateFormat(context)
                    customView.findViewById<TextView>(R.id.tvRestoreDeletedOn)
                        .text = dto.format(Date(deletedOn))
                    customView.findViewById<TextView>(R.id.tvRestoreUntil)
                        .text = dto.format(Date(until))
                    // Milliseconds left until the restore deadline. For example, a deadline 3 days
                    // away gives about 259,200,000, which is within the 5-day limit of
                    // 432,000,000, so the tile gets the error background. A deadline that has
                    // already passed gives a negative value and is highlighted too.
                    val remaining = until - System.currentTimeMillis()
                    if (remaining <= TimeUnit.DAYS.toMillis(5)) {
                        customView.findViewById<View>(R.id.restoreUntilTile)
                            .setBackgroundResource(R.drawable.bg_report_error_banner)
                    }
                } else {
                    customView.findViewById<View>(R.id.restoreDates).visibility = View.GONE
                }

                builder
                    .customView(customView)
                    .positive(R.string.account_restore_prompt_restore, RestorePromptRunnable(providerKey, restore, context, onRestored, email))
                    .negative(R.string.account_recover_cancel, RestorePromptCancelRunnable(providerKey))
                    .show()
                // True is returned as soon as the dialog is shown, before the user picks an
                // action.
                return true
            }

            AuthError.Code.OutsideRestoreWindowWithSupport /* 13 */ -> {
                // Unlike the restore prompt event, this event carries no provider key.
                Analytics.logEvent("account_restore_support_shown", null)
                VmpDialog.with(context)
                    .icon(R.drawable.ic_toast_warning)
                    .title(R.string.account_restore_support_title)
                    .message(serverMessage ?: context.getString(R.string.account_restore_support_body))
                    .positive(R.string.account_restore_contact_support, RestoreSupportRunnable(context, email))
                    .negative(R.string.account_restore_close)
                    .show()
                return true
            }

            // No analytics event is logged for this case, and the only button closes the dialog.
            AuthError.Code.OutsideRestoreWindowNoSupport /* 14 */ -> {
                VmpDialog.with(context)
                    .icon(R.drawable.ic_toast_warning)
                    .title(R.string.account_restore_expired_title)
                    .message(serverMessage ?: context.getString(R.string.account_restore_expired_body))
                    .positive(R.string.account_restore_close)
                    .show()
                return true
            }

            else -> return false
        }
    }

    fun onAccountRestored(response: AuthResponse, providerKey: String) {
        Analytics.logEvent("account_restored", mapOf("method" to providerKey))
        Config.refresh()
    }
}
