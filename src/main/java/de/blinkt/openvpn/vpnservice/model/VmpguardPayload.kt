/*
 * Wraps one leaf configuration string in a Serializable value.
 */
package de.blinkt.openvpn.vpnservice.model

import java.io.Serializable

data class VmpguardPayload(val leafConf: String) : Serializable
