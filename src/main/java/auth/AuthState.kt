package auth

import android.content.Context
import session.SessionManager2

/** Whether this install is signed in to an account (a device-only install is not). */
object AuthState {

    @JvmStatic
    fun isAuthenticated(context: Context): Boolean =
        SessionManager2.getInstance(context).current().isLoggedIn()
}
