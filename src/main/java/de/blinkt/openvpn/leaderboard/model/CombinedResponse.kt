package de.blinkt.openvpn.leaderboard.model

data class CombinedResponse(
    val leaderboard: List<LeaderboardEntry>? = null,
    val vpnUserCount: Int? = null,
    val anonymousUserCount: Int? = null,
    val totalUsers: Int? = null,
    val hasMore: Boolean? = null,
    val currentPage: Int? = null,
    val totalPages: Int? = null,
    val performance: Performance? = null
) {
    /** Returns true if there are no leaderboard entries and no users. */
    fun isSoftFailure(): Boolean {
        // A null totalUsers counts as zero, so a null or empty leaderboard with no users is a soft
        // failure.
        return (leaderboard.isNullOrEmpty() && (totalUsers ?: 0) == 0)
    }
}
