/*
 * Describes a geographic server location: identity, country code, coordinates and a server count,
 * with optional server, protocol and premium details that default to null, empty or false.
 */
package de.blinkt.openvpn.vpnservice.model

/**
 * Only serverCount is a var, so it can change after construction, and equals and hashCode read it.
 */
data class ServerLocation(

    val id: String,

    val countryCode: String,

    val name: String,

    val latitude: Double,

    val longitude: Double,

    var serverCount: Int,         // Number of servers in this location

    val serverId: Int? = null,

    val serverName: String? = null,

    val objectId: String? = null,

    val protocols: Set<String> = emptySet(),

    val objectIds: Set<String> = emptySet(),

    val isPremiumOnly: Boolean = false,

    val hasPremiumServer: Boolean = false,

    val batchId: String? = null

)
