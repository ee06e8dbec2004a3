/*
 * Warms the engine for the payload's wire value via EnginePrewarmer, passing 2_000L, only while a
 * stored feature flag allows it; probe errors are swallowed.
 */
package app.vpn

import android.content.Context
import app.util.AppContextHolder
import de.blinkt.openvpn.vpnservice.model.VpnProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class WireReachabilityProbe(
    private val scope: CoroutineScope,
    private val appContext: Context,
) {
    suspend fun probe(payload: VpnProtocol) {
        val flags = AppContextHolder.appContext?.getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
        // A missing context or preferences file keeps hardening on, since both fallbacks are true.
        val hardeningOn = flags?.getBoolean("use_connect_crash_hardening", true) ?: true
        if (!hardeningOn) return

        try {
            EnginePrewarmer.warmAndAwait(appContext, payload.wire, 2_000L)
        } catch (_: Throwable) {
            // Catching Throwable also traps cancellation; ensureActive rethrows if this coroutine
            // was cancelled, so only other failures are ignored.
            currentCoroutineContext().ensureActive()
            // Ignore probe failures
        }
    }
}
