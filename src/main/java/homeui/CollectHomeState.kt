package homeui

import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.CoroutineScope
import vpn.state.VpnConnectionState

/** Follows the connection state and draws each status on the variant-A home while its view lives. */
class CollectHomeState(private val fragment: HomeVariantAFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        VpnConnectionState.snapshotFlow.collect { fragment.updateConnectionUi(it.state) }
    }
}
