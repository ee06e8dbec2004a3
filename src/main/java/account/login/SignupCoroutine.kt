/*
 * Submits an email signup on Dispatchers.IO, then, back on the caller's dispatcher, resets the
 * signup form if the fragment is still added. On success the normalized email and a timestamp go
 * to shared preferences and the password to PendingVerification. OtpVerifyV2Activity is then
 * started and the current activity finishes. On AuthError the failure is logged and
 * AccountRestoreHelper may handle it with its own UI; otherwise a toast chosen by the error type
 * is shown.
 */
package account.login

import android.content.Context
import android.content.Intent
import android.view.View
import app.callbacks.DispatchingLambda
import app.core.AnalyticsLogger
import app.core2.PendingVerification
import app.vpn.unlink.AuthError
import app.vpn.unlink.AuthErrorType
import app.vpn.unlink.OtpVerifySuccess
import de.blinkt.openvpn.activities.OtpVerifyV2Activity
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal suspend fun signupCoroutine(fragment: SignupFragment, email: String, password: String) {
    val repository = fragment.repository
    val result = withContext(Dispatchers.IO) {
        repository.signUp(email, password)
    }
    if (fragment.isAdded) {
        fragment.progressSignup.setVisibility(View.GONE)
        fragment.btnSignup.setEnabled(true)
        fragment.btnGoogleSignIn.setEnabled(true)
        fragment.btnSignup.setText(fragment.getString(R.string.signup_button))
    }
    when (result) {
        is OtpVerifySuccess -> {
            // Success needs only an activity, not isAdded; without an activity nothing more
            // happens.
            val activity = fragment.activity ?: return
            val appContext = activity.applicationContext
            appContext.getSharedPreferences("pending_verification_prefs", Context.MODE_PRIVATE).edit()
                .putString("pending_email", email.trim().lowercase(Locale.ROOT))
                .putLong("pending_created_at", System.currentTimeMillis())
                .apply()
            PendingVerification.password = password
            val intent = Intent(activity, OtpVerifyV2Activity::class.java)
                .putExtra("extra_email", email.trim().lowercase(Locale.ROOT))
                .putExtra("auth_source", fragment.authSource)
            // The pending-purchase extra is added only when the flag is set, so it is absent
            // rather than false otherwise.
            if (fragment.pendingPurchase) {
                intent.putExtra("attach_pending_purchase", true)
            }
            activity.startActivity(intent)
            activity.finish()
        }
        is AuthError -> {
            val params = mapOf(
                Pair("method", "email"),
                Pair("source", fragment.authSource),
                Pair("reason", result.type.name)
            )
            AnalyticsLogger.logEvent("signup_failed", params)
            if (fragment.isAdded) {
                val requireActivity = fragment.requireActivity()
                val emailTrimmed = email.trim().lowercase(Locale.ROOT)
                // A true return means the helper showed its own failure UI, so no toast follows.
                // The helper is not consulted at all once the fragment is detached.
                if (AccountRestoreHelper.showRestoreFailure(requireActivity, result, emailTrimmed, "email", DispatchingLambda(13, fragment))) {
                    return
                }
            }
            // RATE_LIMITED, for example, shows the fixed wait message. INVALID_RESPONSE and any
            // unlisted types prefer the server's text and fall back to a fixed one.
            val message = when (result.type) {
                AuthErrorType.INVALID_RESPONSE -> result.message ?: "Please check your details"
                AuthErrorType.NETWORK -> "Check your internet connection"
                AuthErrorType.SERVER -> "Server error, please try again"
                AuthErrorType.RATE_LIMITED -> "Too many attempts, please wait"
                AuthErrorType.EMAIL_IN_USE -> "Email already registered — log in instead"
                else -> result.message ?: "Sign up failed"
            }
            if (fragment.isAdded) {
                VmpToast.show(fragment.requireContext(), message, isLong = true)
            }
        }
    }
}
