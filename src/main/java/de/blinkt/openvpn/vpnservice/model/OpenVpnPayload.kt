/*
 * Serializable OpenVPN payload where only config is required and the credentials are nullable.
 */
package de.blinkt.openvpn.vpnservice.model

import java.io.Serializable

data class OpenVpnPayload(
    val config: String,
    val username: String?,
    val password: String?
) : Serializable
