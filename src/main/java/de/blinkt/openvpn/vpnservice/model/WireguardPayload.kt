/*
 * Wraps a non-null interface configuration string as a Serializable value.
 */
package de.blinkt.openvpn.vpnservice.model

import java.io.Serializable

data class WireguardPayload(val interfaceConf: String) : Serializable
