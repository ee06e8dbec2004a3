/*
 * Holds timing, API version and cache details, each defaulting to null.
 */
package de.blinkt.openvpn.leaderboard.model

data class Performance(
    val executionTime: Int? = null,
    val apiVersion: String? = null,
    val cacheTier: String? = null,
    val cacheKey: String? = null
)
