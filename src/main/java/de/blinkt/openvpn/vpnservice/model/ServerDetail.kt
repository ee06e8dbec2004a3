/*
 * Holds the connection details for one server: its config text, username and password, plus
 * platform and protocol ids.
 */
package de.blinkt.openvpn.vpnservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The first six properties read snake_case JSON keys through SerializedName. The nullable location
 * and name fields have no annotation, so Gson matches them by property name.
 */
data class ServerDetail(
    @SerializedName("server_id")
    val serverId: Int,
    @SerializedName("config")
    val config: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("platform_id")
    val platformId: Int,
    @SerializedName("protocol_id")
    val protocolId: Int,
    val objectId: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val country: String? = null,
    val city: String? = null,
    val serverName: String? = null
) : Serializable
