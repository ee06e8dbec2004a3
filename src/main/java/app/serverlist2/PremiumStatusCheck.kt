package app.serverlist2

import android.content.Context
import android.util.Log
import auth.AuthState

/**
 * Whether a connect from the server list may go ahead: this install is signed in to an account
 * (a signed-out tap goes to the paywall, then the login). A failed check counts as no.
 */
fun tryCheckPremiumStatus(context: Context, tag: String): Boolean =
    runCatching { AuthState.isAuthenticated(context) }
        .onFailure { Log.w(tag, "sign-in check failed: ${it.message}") }
        .getOrDefault(false)
