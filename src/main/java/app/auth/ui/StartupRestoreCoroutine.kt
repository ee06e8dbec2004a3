/*
 * Runs restoreLookup with the given context on the IO dispatcher and suspends until it finishes.
 */
package app.auth.ui

import account.login.restoreLookup
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun startupRestore(ctx: Context) {
    withContext(Dispatchers.IO) { restoreLookup(ctx) }
}
