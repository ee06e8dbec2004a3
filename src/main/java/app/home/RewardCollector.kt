/*
 * Feeds VPN connection snapshots, wrapped in CombinedFlow with 1 and passed through e1.d, into a
 * HomeStateCollector for the fragment; start() suspends until that collection ends.
 */
package app.home

import app.alwayson.CombinedFlow
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import ej.e1
import vpn.state.VpnConnectionState

internal class RewardCollector(private val fragment: HomeVariantAFragment) {
    suspend fun start() {
        val flowCreate = VpnConnectionState.snapshotFlow
        val limit = e1.d(CombinedFlow(1, flowCreate))
        limit.collect(HomeStateCollector(this.fragment))
    }
}
