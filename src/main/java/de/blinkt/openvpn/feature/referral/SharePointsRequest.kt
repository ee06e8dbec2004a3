package de.blinkt.openvpn.feature.referral

import com.google.gson.annotations.SerializedName

/**
 * Request body for a share-points request; camelCase JSON fields, no wrapper.
 */
data class SharePointsRequest(
    @SerializedName("shareType") val shareType: String = "referral",
    @SerializedName("platform") val platform: String = "android_app",
    @SerializedName("deviceId") val deviceId: String? = null,
)
