/*
 * Feeds each ConnectionSnapshot from VpnConnectionState.snapshotFlow to a ConnectionStateUpdater
 * for this fragment and suspends until cancelled. collectLatest abandons an unfinished update when
 * a newer snapshot arrives.
 */
package app.home

import de.blinkt.openvpn.feature.home.HomeFragment
import kotlinx.coroutines.flow.collectLatest
import vpn.state.ConnectionSnapshot
import vpn.state.VpnConnectionState

suspend fun HomeFragment.homeLoadCoroutine() {
    @Suppress("UNCHECKED_CAST")
    VpnConnectionState.snapshotFlow.collectLatest(ConnectionStateUpdater(this, null) as suspend (ConnectionSnapshot) -> Unit)
}
