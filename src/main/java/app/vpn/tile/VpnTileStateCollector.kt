package app.vpn.tile

import de.blinkt.openvpn.widget.VpnTileService
import kotlinx.coroutines.CoroutineScope
import vpn.state.VpnConnectionState

class VpnTileStateCollector (private val scope: CoroutineScope, private val service: VpnTileService) {

    suspend fun collect(){
        // runCatching makes any failure end collection silently.
        VpnConnectionState.snapshotFlow.runCatching {
            collect {
                // The emitted snapshot is ignored; refreshTile reads the state (ActionHandler kind 8's updateTile()).
                service.refreshTile()
            }
        }

    }

}
