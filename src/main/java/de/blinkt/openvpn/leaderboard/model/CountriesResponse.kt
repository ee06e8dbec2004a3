/*
 * Wraps an optional list of country buckets, which is null by default.
 */
package de.blinkt.openvpn.leaderboard.model

data class CountriesResponse(
    val countries: List<CountryBucket>? = null
)
