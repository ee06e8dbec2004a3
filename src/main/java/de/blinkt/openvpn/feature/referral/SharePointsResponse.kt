/*
 * Holds a JSON reply that Gson maps onto these fields by their serialized names.
 */
package de.blinkt.openvpn.feature.referral

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a missing key leaves success false and each count null.
 */
data class SharePointsResponse(
    @SerializedName("success")
    val success: Boolean = false,

    @SerializedName("pointsAdded")
    val pointsAdded: Int? = null,

    @SerializedName("shareCount")
    val shareCount: Int? = null,

    @SerializedName("sharePoints")
    val sharePoints: Int? = null,

    @SerializedName("totalPoints")
    val totalPoints: Int? = null
)
