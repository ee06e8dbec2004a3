/*
 * Runs an email and password login off the main thread and applies the result to the login screen.
 * Failures are logged and counted, then handled by the first that applies of an account restore
 * prompt, a device-limit sheet or an error snackbar. Success saves the remember-me choice,
 * refreshes premium status, settles any pending purchase and navigates on. Each UI step checks
 * that the fragment is still attached, since the login call can outlast it.
 */
package app.auth.ui

import account.AuthErrorKind
import account.loginWithDevice
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import de.blinkt.openvpn.auth2.model.AuthResponse
import account.login.saveRememberMe
import account.AuthFailure
import account.AuthSuccess
import android.content.Context
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger
import app.redact.LogRedactor
import app.shared.Analytics
import de.blinkt.openvpn.auth2.ui.LoginFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.showWhenResumed
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.feedback.SnackbarToast

class LoginResultHandler(
    private val fragment: LoginFragment,
    private val email: String,
    private val password: String,
    private val rememberMe: Boolean,
    private val context: Context
) {
    suspend fun handle() {
        val repository = fragment.repository
        // loginWithDevice runs on the IO dispatcher; the rest continues on the caller's context.
        val result = withContext(Dispatchers.IO) { repository.loginWithDevice(email, password) }
        // The button is reset before branching so it is usable again after any outcome.
        if (fragment.isAdded) {
            fragment.btnLogin.isEnabled = true
            fragment.btnLogin.text = fragment.getString(R.string.login_button)
        }
        when (result) {
            is AuthFailure -> {
                LogRedactor.logMessage("UI result ← Failure type=${result.type} message='${result.message}'")
                Analytics.logEvent("login_failed", mapOf(
                    "method" to "email",
                    "source" to fragment.authSource,
                    "reason" to result.type.name
                ))
                // Short-circuits when detached, so no prompt is shown then; when the prompt
                // reports the failure handled, nothing else runs.
                val handledByRestore = fragment.isAdded && AccountRestoreHelper.showRestorePrompt(
                    fragment.requireActivity(), result, email, "email",
                    { fragment.navigateAfterLogin() }
                )
                if (handledByRestore) return
                if (result.type == AuthErrorKind.DeviceLimitReached) {
                    if (!fragment.isAdded) return
                    fragment.savedEmail = email
                    fragment.savedPassword = password
                    // An existing sheet with this tag means one is already showing, so a second is
                    // not stacked.
                    if (fragment.childFragmentManager.findFragmentByTag("device_limit") != null) return
                    // The device limit is read from the "(N)" part of the server message
                    val limit = result.message?.let { msg ->
                        Regex("\\((\\d+)\\)").find(msg)?.groupValues?.getOrNull(1)?.toIntOrNull()
                    } ?: 10
                    // For a message such as "Device limit reached (5)" the limit is 5; no match,
                    // or digits too large for an Int, fall back to 10.
                    LogRedactor.logMessage("UI opening device-limit sheet (limit=$limit)")
                    // viewLifecycleOwner throws without a view, so the sheet is only requested
                    // while one exists.
                    if (fragment.view != null) {
                        showWhenResumed(fragment.viewLifecycleOwner, ChildFragmentManagerProvider(fragment, 0) as () -> FragmentManager, "device_limit", DeviceLimitSheetProvider(limit, email, password) as () -> DialogFragment)
                    }
                    return
                }
                val message = result.message?.takeIf { it.isNotBlank() }
                // Invalid password, inactive account, validation and unlisted kinds prefer a
                // non-blank server message; rate limiting, no internet and server errors always
                // use fixed text.
                val msg = when (result.type) {
                    AuthErrorKind.InvalidPassword -> message ?: "Invalid email or password"
                    AuthErrorKind.AccountInactive -> message ?: "Your account is inactive"
                    AuthErrorKind.Validation -> message ?: "Please check your details and try again"
                    AuthErrorKind.RateLimited -> "Too many attempts, please wait"
                    AuthErrorKind.NoInternet -> "Check your internet connection"
                    AuthErrorKind.Server -> "Server error, please try again"
                    else -> message ?: "Login failed"
                }
                if (!fragment.isAdded) return
                SnackbarToast.showErrorMessage(fragment, msg)
            }
            is AuthSuccess -> {
                val migrated = result.migrated
                LogRedactor.logMessage("UI result ← Success migrated=$migrated userId=${(result.data as AuthResponse).user.id}")
                // Always apply the user's explicit choice on every login.
                withContext(Dispatchers.IO) { saveRememberMe(context, email = email, password = password, remember = rememberMe) }
                LogRedactor.logMessage("UI remember-me ${if (rememberMe) "saved" else "cleared"} after login")
                Analytics.logEvent("login_completed", mapOf("method" to "email", "source" to fragment.authSource))
                PremiumStatusProvider.refreshFromBackend()
                if (fragment.attachPendingPurchase) {
                    PremiumStatusProvider.refreshDebounced(PurchaseTrigger.POST_PURCHASE)
                    // Clears the stored pending_purchase entry once the post-purchase refresh has
                    // been requested.
                    context.applicationContext.getSharedPreferences("pre_auth_purchase_prefs", 0).edit().remove("pending_purchase").apply()
                    Analytics.logEvent("auth_after_purchase_completed", mapOf("entry" to "login"))
                }
                // migrated picks the welcome-back wording; either way the toast and navigation
                // happen only while attached.
                val successMessage = if (migrated) "Welcome back!" else "Logged in"
                if (fragment.isAdded) {
                    VmpToast.show(fragment.requireContext(), successMessage)
                    fragment.navigateAfterLogin()
                }
            }
        }
    }
}
