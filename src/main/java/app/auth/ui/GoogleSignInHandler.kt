/*
 * Settles a Google sign-in attempt started from the signup screen. A failure shows a toast if the
 * fragment is still attached. The finally block runs on every exit, including exceptions and
 * cancellation, and takes the Google button out of its loading state and re-enables signup.
 */
package app.auth.ui

import android.content.Context
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R

class GoogleSignInHandler(
    private val fragment: SignupFragment,
    private val context: Context
) {
    suspend fun handle() {
        try {
            when (fragment.requireActivity().let { GoogleSignInFailure() as GoogleSignInResult }) {
                is SignInSuccess -> { }
                is GoogleSignInFailure -> {
                    if (fragment.isAdded) {
                        VmpToast.show(fragment.requireContext(), "Google sign-in is not available in Secure VPN for Android", null, true)
                    }
                }
            }
        } finally {
            // Both buttons live in the fragment's view, so the restore is skipped once that view
            // is gone.
            if (fragment.view != null) {
                val btn = fragment.btnGoogleSignIn
                // Restore the label and icon saved while the button showed its loading state
                (btn.getTag(R.id.google_button_loading_tag) as? LabelIcon)?.let { labels ->
                    btn.setTag(R.id.google_button_loading_tag, null)
                    btn.icon = labels.icon
                    btn.text = labels.label
                    btn.isClickable = true
                }
                fragment.btnSignup.isEnabled = true
            }
        }
    }
}
