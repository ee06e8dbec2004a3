package vpnstate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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
        val state: StateFlow<VpnState>
            get() = MutableStateFlow(VpnState.valueOf((VpnConnectionState.state ?: ConnectionStatus2.DISCONNECTED).name))
    }
}

/** The VPN's current state for the home-screen widget. */
object VpnStateHolder {
    val current: VpnState
        get() = VpnState.valueOf((VpnConnectionState.state ?: ConnectionStatus2.DISCONNECTED).name)
}
