/*
 * Submits an email signup on the IO dispatcher, restores the signup button and progress views, and
 * then either hands off to OTP verification or reports the failure. On success the normalized
 * email and the creation time are saved in a private preferences file and the password is held in
 * PendingVerification. The OTP screen is then started and this activity finishes. On failure, a
 * restore prompt for a deleted account comes first; otherwise a toast specific to the failure kind
 * is shown.
 */
package app.auth.ui

import android.content.Context
import android.content.Intent
import android.view.View
import app.shared.Analytics
import app.core2.PendingVerification
import account.AuthErrorKind
import account.signup
import account.AuthFailure
import account.AuthSuccess
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SignupFragment.signupSubmit(email: String, password: String) {
    val result = withContext(Dispatchers.IO) {
        repository.signup(email, password)
    }
    // The views are reset only while the fragment is attached, but the result is still handled
    // after that.
    if (isAdded) { progressSignup.visibility = View.GONE; btnSignup.isEnabled = true; btnGoogleSignIn.isEnabled = true; btnSignup.text = getString(R.string.signup_button) }
    when (result) {
        is AuthSuccess -> {
            // With no activity, the success path stops here, so nothing is stored and no
            // navigation happens.
            val act = activity ?: return@signupSubmit
            act.applicationContext.getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("pending_email", email.trim().lowercase())
                .putLong("pending_created_at", System.currentTimeMillis())
                .apply()

            PendingVerification.password = password

            // Navigate to OTP verification
            val otpIntent = Intent(act, OtpVerifyV2Activity::class.java)
                .putExtra("extra_email", email.trim().lowercase())
                .putExtra("auth_source", authSource)
            if (attachPendingPurchase) {
                otpIntent.putExtra("attach_pending_purchase", true)
            }
            act.startActivity(otpIntent)
            act.finish()
        }
        is AuthFailure -> {
            Analytics.logEvent("signup_failed", mapOf("method" to "email", "source" to authSource, "reason" to result.type.name))
            // A true result means a dialog is already showing, so no toast follows; a successful
            // restore sends the user on through signUpForAnAccountActivity.
            if (isAdded && AccountRestoreHelper.showRestorePrompt(requireActivity(), result, email.trim().lowercase(), "email") {
                signUpForAnAccountActivity()
            }) return@signupSubmit
            val message = when (result.type) {
                AuthErrorKind.AlreadyRegistered -> "Email already registered \u2014 log in instead"
                AuthErrorKind.Validation       -> result.message ?: "Please check your details"
                AuthErrorKind.RateLimited      -> "Too many attempts, please wait"
                AuthErrorKind.Network          -> "Check your internet connection"
                AuthErrorKind.Server           -> "Server error, please try again"
                else                            -> result.message ?: "Sign up failed"
            }
            // The toast is skipped if the fragment has detached by now.
            if (isAdded) VmpToast.show(requireContext(), message, longDuration = true)
        }
    }
}
