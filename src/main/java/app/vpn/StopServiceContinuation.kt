/*
 * Shuts the engines down, then resets them, discarding any exception from the reset.
 */
package app.vpn

import android.content.Context

suspend fun stopServiceSafely(context: Context) {
    MultiProtocolManager.shutdownEngines()
    runCatching { MultiProtocolManager.ensureEngines(context).reset() }
}
