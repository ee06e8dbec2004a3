package de.blinkt.openvpn.vpnservice.model

import com.google.gson.annotations.SerializedName

/**
 * Holds the `interface` field of a WireGuard config object.
 */
data class WireguardConfigV2(
    @SerializedName("interface")
    val interfaceConf: String? = null
)
