/*
 * Holds an OpenVPN config text with its username and password, all three required.
 */
package de.blinkt.openvpn.vpnservice.model

data class OpenVpnConfigV2(
    val username: String,
    val password: String,
    val config: String
)
