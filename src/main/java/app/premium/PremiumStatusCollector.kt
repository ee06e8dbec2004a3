package app.premium

import android.content.Context
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import vpn.state.VpnConnectionState

class PremiumStatusCollector(private val context: Context) {
    suspend operator fun invoke() {
        // Nothing is enforced until the VPN flow emits once. After that, enforcement runs only
        // when the status value itself changes.
        PremiumStatusProvider.state
            .combine(VpnConnectionState.snapshotFlow) { status, _ -> status }
            .distinctUntilChanged()
            .collect { status -> PremiumGuard.enforceState(context, status) }
    }
}
