/*
 * Runs one always-on probe tagged "disconnect-blocked" when invoked, ignoring the scope argument
 * and swallowing any failure from AlwaysOnProber.
 */
package app.alwayson

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Если disconnect заблокирован — probe always-on немедленно.
 */
class DisconnectBlockedTask(
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            AlwaysOnProber.probeAndLog(context, "disconnect-blocked")
        }
    }
}
