/*
 * Records a recently used server: countryCode and serverName are required, and every other field
 * defaults to null.
 */
package de.blinkt.openvpn.activities.data

data class RecentServer(
    val countryCode: String,
    val serverName: String,
    val serverId: Int? = null,
    val objectId: String? = null,
    val protocol: String? = null,
    val batchId: String? = null
)
