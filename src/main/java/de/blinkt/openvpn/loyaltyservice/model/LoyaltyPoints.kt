/*
 * The user's points balance with totals earned and spent, read from snake_case keys; last_updated
 * is kept as a raw string.
 */
package de.blinkt.openvpn.loyaltyservice.model

import com.google.gson.annotations.SerializedName

data class LoyaltyPoints(
    @SerializedName("points_balance")
    val pointsBalance: Int,

    @SerializedName("total_earned")
    val totalEarned: Int,

    @SerializedName("total_spent")
    val totalSpent: Int,

    @SerializedName("last_updated")
    val lastUpdated: String
)
