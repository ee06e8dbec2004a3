/*
 * Collects every VPN connection snapshot into ConnectionStateCollector and never returns normally.
 */
package ui.feedback

import vpn.state.VpnConnectionState

suspend fun DelayedStartAction(): Nothing {
    VpnConnectionState.snapshotFlow.collect(ConnectionStateCollector)
}
