/*
 * Carries the user's plan, locale, app, device and VPN connection details as a Gson-mapped object.
 * Only plan is required; every other field defaults to null, so callers fill in just what they
 * know.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SupportContextDto(
    @field:SerializedName("plan")
    val plan: SupportPlan,
    @field:SerializedName("country")
    val country: String? = null,
    @field:SerializedName("language")
    val language: String? = null,
    @field:SerializedName("appVersion")
    val appVersion: String? = null,
    @field:SerializedName("deviceModel")
    val deviceModel: String? = null,
    @field:SerializedName("osVersion")
    val osVersion: String? = null,
    @field:SerializedName("serverId")
    val serverId: String? = null,
    @field:SerializedName("serverName")
    val serverName: String? = null,
    @field:SerializedName("vpnProtocol")
    val vpnProtocol: String? = null,
    @field:SerializedName("connectionState")
    val connectionState: SupportConnectionState? = null,
    @field:SerializedName("lastError")
    val lastError: String? = null,
    @field:SerializedName("revenueCatId")
    val revenueCatId: String? = null,
    @field:SerializedName("origin")
    val origin: SupportOrigin? = null,
)
