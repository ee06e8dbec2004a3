/*
 * Handles a Google sign-in request, which here always resolves to the unavailable outcome and
 * shows a long toast while the fragment is still added; the finally block then restores the
 * buttons whatever happened.
 */
package account.login

import android.content.Context
import de.blinkt.openvpn.auth2.ui.SignupFragment
import de.blinkt.openvpn.ui.VmpToast
import io.securevpn.android.R

internal suspend fun googleSignInCoroutine(fragment: SignupFragment, context: Context) {
    try {
        fragment.requireActivity()
        // Google sign-in always reports itself unavailable in this build
        val result: GoogleSignInOutcome = GoogleSignInUnavailable()

        when (result) {
            is GoogleSignInCompleted -> return
            is GoogleSignInUnavailable -> {
                if (fragment.isAdded) {
                    VmpToast.show(fragment.requireContext(), "Google sign-in is not available in Secure VPN for Android", isLong = true)
                }
            }
        }
    } finally {
        // The finally block runs even on cancellation, and with no view there are no buttons to
        // restore. A PromptState stored under the loading tag is removed and its icon and text put
        // back; without one the Google button is left as is, but signup is re-enabled either way.
        val view = fragment.view
        if (view != null) {
            val btn = fragment.btnGoogleSignIn
            val oldStateObj = btn.getTag(R.id.google_button_loading_tag)
            val state = oldStateObj as? PromptState
            if (state != null) {
                btn.setTag(R.id.google_button_loading_tag, null)
                btn.setIcon(state.icon)
                btn.setText(state.text)
                btn.setClickable(true)
            }
            fragment.btnSignup.setEnabled(true)
        }
    }
}
