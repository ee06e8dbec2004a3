package vpnstate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/** The VPN's state as the services read it, from the app's VpnConnectionState. */
enum class VpnState {
    DISCONNECTED, CONNECTING, VERIFYING, CONNECTED, RECONNECTING, PAUSED;

    val isIdle: Boolean get() = this == DISCONNECTED
}

object VpnStatus {
    private fun current(): ConnectionStatus2? = VpnConnectionState.state

    fun isConnected(): Boolean = current() == ConnectionStatus2.CONNECTED

    fun isConnecting(): Boolean = current().let {
        it == ConnectionStatus2.CONNECTING || it == ConnectionStatus2.VERIFYING || it == ConnectionStatus2.RECONNECTING
    }

    val monitor = Monitor()

    class Monitor {
        val state: StateFlow<VpnState> = VpnConnectionState.snapshotFlow
            .map { VpnState.valueOf(it.state.name) }
            .stateIn(CoroutineScope(Dispatchers.Unconfined), SharingStarted.Eagerly, VpnState.valueOf(VpnConnectionState.snapshotFlow.value.state.name))
    }
}

/** The VPN's current state for the home-screen widget. */
object VpnStateHolder {
    val current: VpnState
        get() = VpnState.valueOf((VpnConnectionState.state ?: ConnectionStatus2.DISCONNECTED).name)
}
