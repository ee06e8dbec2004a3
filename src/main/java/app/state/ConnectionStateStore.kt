/*
 * The home's names for the process-wide connection state that vpn.state.VpnConnectionState holds.
 */
package app.state

import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

typealias ConnectionState = ConnectionStatus2

object ConnectionStateStore {
    val currentState: ConnectionStatus2? get() = VpnConnectionState.state
}
