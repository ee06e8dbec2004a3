package account.login

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the remember-me state off the main thread.
 */
suspend fun rememberMeLogContinuation(ctx: Context) {
    // This suspends the caller until logging on IO finishes.
    withContext(Dispatchers.IO) { logRememberMeState(ctx) }
}
