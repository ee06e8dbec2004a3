/*
 * Forwards each snapshot emitted by VpnConnectionState.snapshotFlow to fragment.updateStatus,
 * suspending until collection ends.
 */
package app.tv.home

import de.blinkt.openvpn.tv.TvHomeFragment
import vpn.state.VpnConnectionState

class TvHomeStateCollector(private val fragment: TvHomeFragment) {

    suspend fun collectState(){
        VpnConnectionState.snapshotFlow.collect { snapshot ->
            fragment.updateStatus(snapshot)
        }
    }
}
