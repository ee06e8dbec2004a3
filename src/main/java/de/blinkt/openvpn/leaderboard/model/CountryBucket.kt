/*
 * Pairs an optional country code with an optional count, both null by default.
 */
package de.blinkt.openvpn.leaderboard.model

data class CountryBucket(
    val code: String? = null,
    val count: Int? = null
)
