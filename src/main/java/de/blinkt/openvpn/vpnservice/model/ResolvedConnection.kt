/*
 * Serializable record of a resolved connection: the chosen protocol, its payload, the server's
 * identity and location, and the selection metadata.
 */
package de.blinkt.openvpn.vpnservice.model

import java.io.Serializable

/**
 * resolveConnection sets only the payload that matches protocol, leaving the other two null.
 * serverId is 0 when the server has no id.
 */
data class ResolvedConnection(
    val protocol: VpnProtocol,
    val openvpn: OpenVpnPayload? = null,
    val wireguard: WireguardPayload? = null,
    val vmpguard: VmpguardPayload? = null,
    val serverId: Int,
    val objectId: String? = null,
    val serverName: String? = null,
    val country: String? = null,
    val city: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val batchId: String? = null,
    val attemptNumber: Int = 0,
    val protocolSwitched: Boolean = false,
    val switchReason: String? = null
) : Serializable
