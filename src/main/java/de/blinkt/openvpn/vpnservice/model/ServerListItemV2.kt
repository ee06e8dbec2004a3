package de.blinkt.openvpn.vpnservice.model

/**
 * A single VPN server entry of the server list.
 */
data class ServerListItemV2(
    val id: String,

    val serverId: String? = null,
    val name: String? = null,
    val country: String? = null,

    val countryCode: String? = null,
    val city: String? = null,
    val flagUrl: String? = null,
    val premiumOnly: Boolean = false,
    val active: Boolean = true,
    val protocols: List<String>? = null,
    val hostname: String? = null,
    val ipAddress: String? = null,

    val latitude: Double? = null,
    val longitude: Double? = null,
    val batchId: String? = null,

    val blockedInCountries: List<String>? = null,

    val currentLoad: Int? = null,
    val loadPercentage: Double? = null,
    val loadStatus: String? = null,
    val maxCapacity: Int? = null
)
