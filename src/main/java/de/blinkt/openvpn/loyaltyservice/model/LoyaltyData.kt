/*
 * The loyalty payload; each field is nullable with a null default, so keys missing from the JSON
 * stay null.
 */
package de.blinkt.openvpn.loyaltyservice.model

import com.google.gson.annotations.SerializedName

data class LoyaltyData(
    val points: LoyaltyPoints? = null,
    val streaks: LoyaltyStreaks? = null,

    @SerializedName("claimable_services")
    val claimableServices: List<ClaimableService>? = null,

    val message: String? = null,

    @SerializedName("awarded_points")
    val awardedPoints: Int? = null
)
