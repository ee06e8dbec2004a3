/*
 * Runs a sign-in step whose outcome is fixed as unavailable, which may show a snackbar, then puts
 * the Google and login buttons back into a usable state. The cleanup is in finally, so it also
 * runs if the step throws or the coroutine is cancelled.
 */
package account.login

import android.content.Context
import de.blinkt.openvpn.auth2.ui.LoginFragment
import feedback.SnackbarHelper
import io.securevpn.android.R

suspend fun googleSignInResetContinuation(self: LoginFragment, ctx: Context) {
    try {
        self.W()
        val result: GoogleSignInOutcome = GoogleSignInUnavailable()
        when (result) {
            is GoogleSignInCompleted -> Unit
            is GoogleSignInUnavailable -> if (self.y()) {
                SnackbarHelper.show(self, "Google sign-in is not available in Nimbus Shield for Android")
            }
        }
    } finally {
        // Put back the Google button state stored in its tag while loading.
        if (self.d0 != null) {
            val button = self.btnGoogleSignIn
            // A missing tag, or one of another type, gives null, so the Google button keeps its
            // current look.
            val state = button.getTag(R.id.google_button_loading_tag) as? GoogleButtonState
            if (state != null) {
                // Clearing the tag means a later pass finds no state and will not apply it again.
                button.setTag(R.id.google_button_loading_tag, null)
                button.icon = state.icon
                button.text = state.text
                button.isClickable = true
            }
            self.btnLogin.isEnabled = true
        }
    }
}
