package app.home

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import session.SessionManager2

/** Whether the user is signed in, for the variant-A connect gate. */
class SignInCheck(private val context: Context) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = SessionManager2.current().isLoggedIn()
}
