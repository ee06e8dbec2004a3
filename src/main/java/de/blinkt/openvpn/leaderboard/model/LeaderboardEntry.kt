package de.blinkt.openvpn.leaderboard.model

data class LeaderboardEntry(
    val rank: Int? = null,
    val type: String? = null,
    val id: String? = null,
    val displayName: String? = null,
    val email: String? = null,
    val totalPoints: Int? = null,
    val country: String? = null,
    val breakdown: Breakdown? = null
) {
    /** Last four characters of the id, else of the display name, upper-cased. */
    fun obfuscatedTail(): String {
        // Blank values are skipped; with neither usable, the tail is "----".
        val base = (id?.takeIf { it.isNotBlank() }
            ?: displayName?.takeIf { it.isNotBlank() }
            ?: "----")
        // Bases shorter than four come back whole, so "ab" gives "AB".
        return base.takeLast(4).uppercase()
    }
}
