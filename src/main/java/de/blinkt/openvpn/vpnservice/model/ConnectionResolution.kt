/*
 * Result of resolving a connection: either a resolved connection or a failure reason, and a when
 * over it must cover every subclass.
 */
package de.blinkt.openvpn.vpnservice.model

sealed class ConnectionResolution {
    data class Resolved(val connection: ResolvedConnection) : ConnectionResolution()
    data class Failed(val reason: String) : ConnectionResolution()
}
