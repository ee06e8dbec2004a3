/*
 * Holds player counts, point totals and cache details, each field defaulting to null.
 */
package de.blinkt.openvpn.leaderboard.model

data class LeaderboardStatsResponse(
    val vpnUserCount: Int? = null,
    val anonymousUserCount: Int? = null,
    val totalPlayers: Int? = null,
    val totalPoints: Long? = null,
    val executionTime: Int? = null,
    val cacheTier: String? = null
)
