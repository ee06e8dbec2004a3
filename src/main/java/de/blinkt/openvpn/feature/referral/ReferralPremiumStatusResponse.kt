package de.blinkt.openvpn.feature.referral

import com.google.gson.annotations.SerializedName

/**
 * Raw JSON response of `GET referral/premium-status?deviceId=...`.
 */
data class ReferralPremiumStatusResponse(
    @SerializedName("hasReferralPremium") val hasReferralPremium: Boolean = false,
    @SerializedName("expiresAt")          val expiresAt: String?           = null,
    @SerializedName("remainingHours")     val remainingHours: Int          = 0,
    @SerializedName("totalShares")        val totalShares: Int             = 0
) {
    /** True iff the premium flag is set AND time remains. */
    val isActive: Boolean get() = hasReferralPremium && remainingHours > 0

    /** The bonus card's name for an active grant. */
    fun isGrantedAndActive(): Boolean = isActive

    /** A referral premium earned whose hours have not started: the card shows it locked. */
    val referralValid: Boolean get() = hasReferralPremium && remainingHours <= 0

    /** The grant's hours, which the bonus card shows as its amount. */
    val rewards: Rewards get() = Rewards(remainingHours)

    data class Rewards(val freeGbAmount: Int)

    /**
     * If the response is active, returns expiry epoch millis computed as:
     * `now + remainingHours * 3600_000`.
     */
    fun expiryMs(nowMs: Long = System.currentTimeMillis()): Long? {
        if (!isActive) return null
        // Example: 5 hours at nowMs 1_000 gives 1_000 + 18_000_000 = 18_001_000. toLong() widens
        // before multiplying, since Int millis overflow above about 596 hours.
        return nowMs + remainingHours.toLong() * MILLIS_PER_HOUR
    }

    companion object {
        private const val MILLIS_PER_HOUR: Long = 60L * 60L * 1000L
    }
}
