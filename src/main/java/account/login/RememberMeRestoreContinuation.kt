/*
 * Reads remembered credentials on the IO dispatcher, then fills the login form with them when they
 * match the given email.
 */
package account.login

import android.content.Context
import com.google.android.material.textfield.TextInputEditText
import de.blinkt.openvpn.auth2.ui.LoginFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLog
suspend fun rememberMeRestoreContinuation(
  email: String?,
  self: LoginFragment,
  etEmail: TextInputEditText,
  etPassword: TextInputEditText,
  ctx: Context,
) {
    val remembered = withContext(Dispatchers.IO) { readRememberedCredentials(ctx) }
    AppLog.log("UI remember-me restore → ${if (remembered != null) "found" else "none"}")
    // A null email accepts any remembered account. Otherwise the form is filled only when the
    // emails match, ignoring case.
    if (remembered != null && (email == null || remembered.email.equals(email, ignoreCase = true))) {
        self.cbRememberMe.isChecked = true
        // Only empty fields are filled, so text the user has already typed is kept.
        if (etEmail.text.isNullOrEmpty()) etEmail.setText(remembered.email)
        if (etPassword.text.isNullOrEmpty()) etPassword.setText(remembered.password)
    }
}
