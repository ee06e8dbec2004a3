/*
 * Describes one server entry deserialized by Gson. Every property has a default, so Kotlin
 * generates a no-argument constructor that Gson can use, and missing JSON keys keep those
 * defaults.
 */
package de.blinkt.openvpn.vpnservice.model

import com.google.gson.annotations.SerializedName

/**
 * Only objectId reads a JSON key that differs from its property name ("_id"); the other annotated
 * properties repeat their own names.
 */
data class BestInBatchServerV2(
    @SerializedName("_id") val objectId: String? = null,
    val serverId: String? = null,
    val serverName: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val city: String? = null,
    val premiumOnly: Boolean = false,
    val active: Boolean = true,
    val isDeleted: Boolean = false,
    val batchId: String? = null,
    val protocols: List<String>? = null,
    val hostname: String? = null,
    val ipAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val maxCapacity: Int? = null,
    @SerializedName("openvpnConfig") val openvpnConfig: OpenVpnConfigV2? = null,
    @SerializedName("wireguardConfig") val wireguardConfig: WireguardConfigV2? = null,
    @SerializedName("vmpguardConfig") val vmpguardConfig: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
