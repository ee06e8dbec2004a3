package de.blinkt.openvpn.feature.referral

import com.google.gson.annotations.SerializedName

/**
 * Raw JSON response of `POST referral/activate`.
 */
data class ReferralActivationResponse(
    @SerializedName("hasReferralPremium") val hasReferralPremium: Boolean  = false,
    @SerializedName("expiresAt")          val expiresAt: String?           = null,
    @SerializedName("remainingHours")     val remainingHours: Int          = 0,
    @SerializedName("totalShares")        val totalShares: Int             = 0,
    @SerializedName("message")            val message: String?             = null
)
