/*
 * Runs the email login on the IO dispatcher, clears the signing-in state, and routes the result:
 * success clears saved credentials, logs analytics and refreshes premium status and locations;
 * failure logs the reason, lets SignInFailureHandler try first, and otherwise shows a device-limit
 * sheet or an error message.
 */
package app.tv

import android.content.Context
import analytics.Analytics
import androidx.core.os.bundleOf
import de.blinkt.openvpn.auth2.ui.devicelimit.DeviceLimitBottomSheet
import de.blinkt.openvpn.tv.TvActivity
import de.blinkt.openvpn.tv.TvSignInFragment
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.EmailLoginClient
import login.LoginError
import login.LoginResult
import premium.PremiumStatusProvider
import signin.SignInFailureHandler

/**
 * Signs in with email and password and routes the result.
 */
internal suspend fun TvSignInFragment.TvSignInJob(context: Context?, email: String, password: String) {
    val client = EmailLoginClient(context!!)
    val result = withContext(Dispatchers.IO) { client.login(email, password) }
    // This is reset before branching, so it is cleared on every outcome.
    setSigningIn(false)
    when (result) {
        is LoginResult.Success -> {
            // Clear stored credentials.
            lastEmail = null
            lastPassword = null
            Analytics.logEvent("login_completed", mapOf(
                "method" to "email",
                "source" to "tv",
            ))
            PremiumStatusProvider.refresh()
            (activity as? TvActivity)?.refreshLocations()
        }
        is LoginResult.Failure -> {
            val error = result.error
            Analytics.logEvent("login_failed", mapOf(
                "method" to "email",
                "source" to "tv",
                "reason" to error.name,
            ))
            // The local fallback runs only when the fragment sits in a TvActivity and the handler
            // returns false. Outside a TvActivity nothing is shown.
            val containerActivity = activity as? TvActivity
            if (containerActivity != null &&
                !SignInFailureHandler.handle(
                    containerActivity,
                    result,
                    email,
                    "email",
                    { containerActivity.refreshLocations() },
                )
            ) {
                if (error == LoginError.DeviceLimitReached) {
                    // Credentials are kept only for the device-limit case, and they are also
                    // passed to the sheet as arguments.
                    lastEmail = email
                    lastPassword = password
                    // Show device limit bottom sheet via the fragment's own fragment manager.
                    val fm = childFragmentManager
                    // The tag check stops a second sheet from stacking, and showing after the
                    // state is saved would make the fragment transaction fail.
                    if (fm.findFragmentByTag("tv_device_limit") == null && !fm.isStateSaved) {
                        // The limit is the first parenthesised number in the message, so "Limit
                        // reached (5)" gives 5. No message or no match gives 10.
                        val limit = result.errorMessage
                            ?.let { Regex("\\((\\d+)\\)").find(it)?.groupValues?.getOrNull(1)?.toIntOrNull() }
                            ?: 10
                        DeviceLimitBottomSheet()
                            .apply {
                                arguments = bundleOf(
                                    "arg_email" to email,
                                    "arg_password" to password,
                                    "arg_limit" to limit,
                                )
                            }
                            .show(fm, "tv_device_limit")
                    }
                } else {
                    // Blank server messages count as absent.
                    val message = result.errorMessage?.takeIf { it.isNotBlank() }
                    // Network, credential, inactive and unlisted errors prefer the server message.
                    // Rate-limit, offline and server errors always use the local string.
                    val errorText = when (error) {
                        LoginError.NetworkError -> message ?: getString(R.string.tv_sign_in_check)
                        LoginError.InvalidCredentials -> message ?: getString(R.string.tv_sign_in_invalid)
                        LoginError.AccountInactive -> message ?: getString(R.string.tv_sign_in_inactive)
                        LoginError.RateLimited -> getString(R.string.tv_sign_in_rate_limited)
                        LoginError.OfflineRequired -> getString(R.string.tv_offline)
                        LoginError.ServerError -> getString(R.string.tv_sign_in_server)
                        else -> message ?: getString(R.string.tv_sign_in_failed)
                    }
                    showError(errorText)
                }
            }
        }
    }
}
