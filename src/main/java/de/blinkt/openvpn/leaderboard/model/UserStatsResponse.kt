/*
 * Wraps one user-stats reply that carries optional identifiers and nested stats.
 */
package de.blinkt.openvpn.leaderboard.model

data class UserStatsResponse(
    val success: Boolean? = null,
    val userType: String? = null,
    val userId: String? = null,
    val deviceId: String? = null,
    val operation: String? = null,
    val stats: UserStats? = null,
    val timestamp: String? = null
) {
    /**
     * Returns userId if it is non-blank, otherwise deviceId if that is non-blank, otherwise null.
     */
    fun identifier(): String? =
        userId?.takeIf { it.isBlank().not() }
            ?: deviceId?.takeIf { it.isBlank().not() }
}
