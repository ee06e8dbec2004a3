package account.login

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.auth2.Credentials

/**
 * The remember-me store of the sign-in screen: the email and password kept under the keys that
 * LoadRememberedCredentialsJob reads, in encrypted preferences; plain preferences under the same
 * file name when the encrypted store can't be built.
 */
private fun rememberPrefs(ctx: Context): SharedPreferences {
    val context = ctx.applicationContext
    return try {
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        EncryptedSharedPreferences.create(context, "auth_remember_me", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
    } catch (e: Throwable) {
        context.getSharedPreferences("auth_remember_me", Context.MODE_PRIVATE)
    }
}

/** Both values, or null when either is missing or blank. */
fun readRememberedCredentials(ctx: Context): Credentials? {
    val prefs = rememberPrefs(ctx)
    val email = prefs.getString("v2_remembered_email", null)?.takeIf { it.isNotBlank() }
    val password = prefs.getString("v2_remembered_password", null)?.takeIf { it.isNotBlank() }
    return if (email != null && password != null) Credentials(email, password) else null
}

/** Keeps the pair when remember is set, else forgets it. */
fun saveRememberMe(context: Context, email: String, password: String, remember: Boolean) {
    if (!remember) return restoreLookup(context)
    rememberPrefs(context).edit().putString("v2_remembered_email", email).putString("v2_remembered_password", password).apply()
}

/** Forgets the remembered pair (the box was unticked). */
fun restoreLookup(ctx: Context) {
    rememberPrefs(ctx).edit().remove("v2_remembered_email").remove("v2_remembered_password").apply()
}

/** The remembered login email, or null when none is kept; the recover-account sheet starts with it. */
fun savedLoginEmail(ctx: Context): String? = rememberPrefs(ctx).getString("v2_remembered_email", null)?.takeIf { it.isNotBlank() }
