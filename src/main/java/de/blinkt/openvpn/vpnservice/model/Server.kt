/*
 * Describes VPN server entries that Gson reads from JSON and that can be passed around as
 * Serializable values. Each JSON key is bound explicitly through SerializedName, except for the
 * last three fields, which have no annotation and so map by their own property names.
 */
package de.blinkt.openvpn.vpnservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id and name must be supplied when the class is built in Kotlin; every other property has a
 * default, with status starting as Inactive and countryCode as us. ping and usageCount are var, so
 * they can be changed on an existing instance, unlike the other properties.
 */
data class Server(
    @SerializedName("id")
    val id: Int,
    @SerializedName("objectId")
    val objectId: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("ip")
    val ip: String? = null,
    @SerializedName("port")
    val port: Int? = null,
    @SerializedName("status")
    val status: String? = "Inactive",
    @SerializedName("country_code")
    val countryCode: String = "us",
    @SerializedName("country")
    val country: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("premiumOnly")
    val premiumOnly: Boolean = false,
    @SerializedName("loadPercentage")
    val loadPercentage: Double? = null,
    @SerializedName("loadStatus")
    val loadStatus: String? = null,
    @SerializedName("blockedInCountries")
    val blockedInCountries: List<String>? = null,
    @SerializedName("batchId")
    val batchId: String? = null,
    @SerializedName("latitude")
    val latitude: Double? = null,
    @SerializedName("longitude")
    val longitude: Double? = null,
    @SerializedName("protocols")
    val protocols: List<String>? = null,
    @SerializedName("protocolBatchIds")
    val protocolBatchIds: Map<String, String>? = null,
    val serverCount: Int = 1,
    var ping: Long = 0L,
    var usageCount: Int = 0
) : Serializable
