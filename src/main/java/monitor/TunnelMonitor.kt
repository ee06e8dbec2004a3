package monitor

import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/** Whether the tunnel is up, as the connection state last published it. */
object TunnelMonitor {
    @JvmStatic
    fun isTunnelUp(): Boolean = VpnConnectionState.snapshotFlow.value.state == ConnectionStatus2.CONNECTED
}
