/*
 * Holds a loyalty streak snapshot that Gson maps from snake_case JSON keys. It carries streak
 * counters, timestamps kept as raw strings, and flags for which claims are currently available.
 */
package de.blinkt.openvpn.loyaltyservice.model

import com.google.gson.annotations.SerializedName

/**
 * Referral points default to zero when a Kotlin constructor call omits them.
 */
data class LoyaltyStreaks(
    @SerializedName("current_streak_week") val currentStreakWeek: Int,
    @SerializedName("current_streak_month") val currentStreakMonth: Int,
    @SerializedName("longest_streak") val longestStreak: Int,
    @SerializedName("last_login") val lastLogin: String,
    @SerializedName("daily_claim_available") val dailyClaimAvailable: Boolean,
    @SerializedName("connection_claim_available") val connectionClaimAvailable: Boolean,
    @SerializedName("usage_claim_available") val usageClaimAvailable: Boolean,
    @SerializedName("updated_at") val updatedAt: String,
    @SerializedName("unclaimed_refer_points") val unclaimedReferPoints: Int = 0
)
