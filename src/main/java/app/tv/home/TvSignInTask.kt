/*
 * Runs the email/password device login on the IO dispatcher and turns the result into UI on the
 * sign-in fragment. Success clears the held credentials, refreshes premium status and updates the
 * activity. A failure is logged and then handed, in order, to the restore prompt, the device-limit
 * sheet or an inline error message.
 */
package app.tv.home

import android.content.Context
import androidx.core.os.bundleOf
import app.auth.ui.AccountRestoreHelper
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import app.shared.Analytics
import account.AccountService
import account.AuthErrorKind
import account.AuthFailure
import account.AuthSuccess
import account.loginWithDevice
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvSignInFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Signs in on TV and applies the result to the sign-in screen. */
internal class TvSignInTask(
    private val context: Context?,
    private val email: String,
    private val password: String,
    private val fragment: TvSignInFragment,
) {
    suspend fun run() {
        // Throws if the task was built with a null context.
        val loginRepository = AccountService(context!!)
        val result = withContext(Dispatchers.IO) { loginRepository.loginWithDevice(email = email, password = password) }
        // This is cleared before branching, so every result, including the early returns below,
        // ends the signing-in state.
        fragment.setSigningIn(false)
        when (result) {
            is AuthSuccess -> {
                fragment.lastEmail = null; fragment.lastPassword = null
                Analytics.logEvent("login_completed", mapOf("method" to "email", "source" to "tv"))
                PremiumStatusProvider.refreshFromBackend()
                (fragment.activity as? TvActivity)?.updateSignedOutState()
            }
            is AuthFailure -> {
                Analytics.logEvent(
                    "login_failed",
                    mapOf("method" to "email", "source" to "tv", "reason" to result.type.name),
                )
                val ta = (fragment.activity as? TvActivity) ?: return
                // If the restore prompt handles this failure, no further message or sheet is
                // shown.
                if (AccountRestoreHelper.showRestorePrompt(ta, result, email, "email") { ta.updateSignedOutState() }) return
                if (result.type == AuthErrorKind.DeviceLimitReached) {
                    // Credentials are kept on the fragment only in the device-limit case.
                    fragment.lastEmail = email; fragment.lastPassword = password
                    val fm = fragment.childFragmentManager
                    // The tag check stops a second sheet from stacking up, and isStateSaved avoids
                    // committing after the fragment's state is saved.
                    if (fm.findFragmentByTag("tv_device_limit") == null && !fm.isStateSaved) {
                        // The limit is the first number in parentheses in the message; for
                        // example, "limit reached (5)" gives 5, and no message or no match gives
                        // 10.
                        val limit = result.message
                            ?.let { Regex("""\((\d+)\)""").find(it)?.groupValues?.getOrNull(1)?.toIntOrNull() } ?: 10
                        DeviceLimitBottomSheet().apply {
                            arguments = bundleOf("arg_email" to email, "arg_password" to password, "arg_limit" to limit)
                        }.show(fm, "tv_device_limit")
                    }
                } else {
                    val serverMessage = result.message?.takeIf { it.isNotBlank() }
                    // Error kinds are matched by their position in AuthErrorKind.
                    fragment.showError(
                        when (result.type.ordinal) {
                            // Inserting or reordering AuthErrorKind entries changes which text
                            // each failure gets.
                            0 -> serverMessage ?: fragment.getString(R.string.tv_sign_in_invalid)
                            2 -> serverMessage ?: fragment.getString(R.string.tv_sign_in_inactive)
                            6 -> serverMessage ?: fragment.getString(R.string.tv_sign_in_check)
                            // Rate-limit, offline and server errors always use the fixed string
                            // and ignore any server message.
                            7 -> fragment.getString(R.string.tv_sign_in_rate_limited)
                            8 -> fragment.getString(R.string.tv_offline)
                            9 -> fragment.getString(R.string.tv_sign_in_server)
                            else -> serverMessage ?: fragment.getString(R.string.tv_sign_in_failed)
                        },
                    )
                }
            }
        }
    }
}
