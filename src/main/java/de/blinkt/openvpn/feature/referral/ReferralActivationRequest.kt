/*
 * Gson request body carrying an optional device id for referral activation.
 */
package de.blinkt.openvpn.feature.referral

import com.google.gson.annotations.SerializedName

data class ReferralActivationRequest(
    @SerializedName("deviceId") val deviceId: String? = null
)
