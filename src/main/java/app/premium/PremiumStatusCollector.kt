/*
 * Coroutine body that applies premium enforcement for each new premium status.
 */
package app.premium

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import vpn.state.VpnConnectionState

class PremiumStatusCollector(private val context: Context, completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // combine emits nothing until the VPN flow has also emitted; a VPN-only change repeats the
        // same status and distinctUntilChanged drops it, so enforceState runs once per status
        // change.
        PremiumStatusProvider.state
            .combine(VpnConnectionState.snapshotFlow) { status, _ -> status }
            .distinctUntilChanged()
            .collect { status -> PremiumGuard.enforceState(context, status) }
    }
}
