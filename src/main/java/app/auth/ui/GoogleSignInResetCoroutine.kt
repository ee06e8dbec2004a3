/*
 * Shows a Google sign-in error and returns the login screen to its idle state. The finally block
 * runs on every exit, including cancellation or a throw from requireActivity, so the buttons are
 * always restored.
 */
package app.auth.ui

import android.content.Context

import de.blinkt.openvpn.auth2.ui.LoginFragment

import io.securevpn.android.R

import ui.feedback.SnackbarToast

internal suspend fun googleSignInResetCoroutine(fragment: LoginFragment, context: Context) {
    try {
        // Throws if the fragment is detached from its activity, which skips straight to the
        // finally block.
        fragment.requireActivity()
        // The sign-in flow always ends in the failure result here.
        val result: GoogleSignInResult = GoogleSignInFailure()
        when (result) {
            is SignInSuccess -> Unit
            is GoogleSignInFailure -> {
                // A detached fragment gets no snackbar.
                if (fragment.isAdded) {
                    SnackbarToast.showErrorMessage(fragment, "Google sign-in is not available in Acme Tunnel for Android")
                }
            }
        }
    } finally {
        // Restore the button state saved while the sign-in was loading.
        if (fragment.view != null) {
            val button = fragment.btnGoogleSignIn
            (button.getTag(R.id.google_button_loading_tag) as? LabelIcon)?.let { saved ->
                button.setTag(R.id.google_button_loading_tag, null)
                button.icon = saved.icon
                button.text = saved.label
                button.isClickable = true
            }
            fragment.btnLogin.isEnabled = true
        }
    }
}
