/*
 * Fills the login form from saved remember-me credentials: it reads them on the IO dispatcher,
 * logs only whether any were found, and applies them when no email was given or the saved email
 * matches it ignoring case.
 */
package app.auth.ui

import android.content.Context
import app.redact.LogRedactor
import com.google.android.material.textfield.TextInputEditText
import de.blinkt.openvpn.auth2.ui.LoginFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginFragment.rememberMeRestore(
    email: String?,
    emailInput: TextInputEditText,
    passwordInput: TextInputEditText,
    c: Context,
) {
    val restored = withContext(Dispatchers.IO) {
        CredentialStorageManager.RememberMeCrypto.getCredentialsIfSaved(c)
    }
    LogRedactor.logMessage("UI remember-me restore \u2192 ${if (restored != null) "found" else "none"}")
    if (restored != null && (email == null || restored.email.equals(email, ignoreCase = true))) {
        cbRememberMe.isChecked = true
        // Only empty fields are filled, so anything the user has already typed is left unchanged.
        if (emailInput.text.isNullOrEmpty())    emailInput.setText(restored.email)
        if (passwordInput.text.isNullOrEmpty()) passwordInput.setText(restored.password)
    }
}
