package app.home

import de.blinkt.openvpn.feature.home.HomeFragment
import ej.c
import vpn.state.VpnConnectionState

suspend fun HomeFragment.homeLoadCoroutine() {
    // Each snapshot goes to a ConnectionStateUpdater built with this fragment and null.
    VpnConnectionState.snapshotFlow.c(ConnectionStateUpdater(this, null))
}
