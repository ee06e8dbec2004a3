/*
 * Carries a user's v2 loyalty status: points, streaks, today's connection totals and a
 * string-keyed reward map, with every field nullable and defaulting to null.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

/**
 * Loyalty status response (v2).
 */
data class LoyaltyStatusResponse(
    val success: Boolean? = null,
    val userType: String? = null,
    val userId: String? = null,
    val deviceId: String? = null,
    val operation: String? = null,
    val totalPoints: Int? = null,
    val loyaltyPoints: Int? = null,
    val currentStreak: Int? = null,
    val longestStreak: Int? = null,
    val streakProductClaims: Int? = null,
    val lastConnectionDate: String? = null,
    val totalMinutesToday: Int? = null,
    val totalConnectionsToday: Int? = null,
    val rewards: Map<String, LoyaltyReward>? = null,
    val timestamp: String? = null,
) {
    /**
     * Counts only rewards whose available is true, ignoring claimed; a null map gives 0.
     */
    fun rewardsAvailableCount(): Int = rewards?.values?.count { it.available == true } ?: 0
}
