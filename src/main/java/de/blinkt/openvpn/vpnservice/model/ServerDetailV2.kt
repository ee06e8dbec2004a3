package de.blinkt.openvpn.vpnservice.model

import com.google.gson.annotations.SerializedName

/**
 * Full detail payload of a single VPN server.
 */
data class ServerDetailV2(
    @SerializedName("id")
    val humanReadableId: String? = null,

    val name: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val flagUrl: String? = null,
    val city: String? = null,
    val premiumOnly: Boolean = false,
    val active: Boolean = true,
    val protocols: List<String>? = null,
    val hostname: String? = null,
    val ipAddress: String? = null,

    @SerializedName("openvpnConfig")
    val openvpnConfig: OpenVpnConfigV2? = null,

    val createdAt: String? = null,
    val updatedAt: String? = null
)
