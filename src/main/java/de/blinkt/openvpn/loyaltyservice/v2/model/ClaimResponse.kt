/*
 * Claim result whose fields are all nullable; the resolvers pick whichever location the server
 * filled.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

data class ClaimResponse(
    val success: Boolean? = null,
    val userType: String? = null,
    val userId: String? = null,
    val deviceId: String? = null,
    val operation: String? = null,
    val totalPoints: Int? = null,
    val pointsAwarded: Int? = null,
    val message: String? = null,
    val rewardPoints: Int? = null,
    val timestamp: String? = null,
    val data: ClaimData? = null
) {
    /**
     * Returns the first non-null of pointsAwarded, rewardPoints, data.rewardPoints; null, 5, 7
     * gives 5.
     */
    fun resolvedPointsAwarded(): Int? = pointsAwarded ?: rewardPoints ?: data?.rewardPoints
    /**
     * Prefers the nested value: data.totalPoints 10 with totalPoints 8 gives 10.
     */
    fun resolvedTotalPoints(): Int? = data?.totalPoints ?: totalPoints
}
