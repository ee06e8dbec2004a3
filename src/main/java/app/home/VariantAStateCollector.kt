package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import kotlinx.coroutines.flow.FlowCollector
import vpn.state.VpnConnectionState

/**
 * The home's VPN status monitor's collector (the Boolean branch of the other version's
 * ProtocolSyncCollector): on each change the home's status follows the latest snapshot while the
 * home has a view.
 */
class VariantAStateCollector(private val fragment: HomeVariantAFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (fragment.view != null) {
            fragment.updateConnectionUi(VpnConnectionState.snapshotFlow.value.state)
        }
    }
}
