package de.blinkt.openvpn.vpnservice.serverlist.model

/**
 * One server of the server list, as the list screens, the map and the store use it. Made from a
 * ServerListItemV2 or a BestInBatchServerV2 by toServerListEntry; countryCode is lower case and
 * blockedInCountries upper case.
 */
data class ServerListEntry(
    val objectId: String,
    val serverId: String? = null,
    val name: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val city: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val protocol: String? = null,
    val batchId: String? = null,
    val premiumOnly: Boolean = false,
    val loadStatus: String? = null,
    val loadPercentage: Double? = null,
    val blockedInCountries: List<String> = emptyList(),
    val active: Boolean = true,
)
