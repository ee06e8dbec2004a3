/*
 * Holds one user's rank, point totals by source, game results and client details; every field is
 * nullable and defaults to null, so missing values stay null.
 */
package de.blinkt.openvpn.leaderboard.model

data class UserStats(
    val rank: Int? = null,
    val totalPoints: Int? = null,
    val loyaltyPoints: Int? = null,
    val rewardPoints: Int? = null,
    val sharePoints: Int? = null,
    val shareCount: Int? = null,
    val gameScore: Int? = null,
    val gameReward: Int? = null,
    val gamePlayCount: Int? = null,
    val highestGameScore: Int? = null,
    val platform: String? = null,
    val appVersion: String? = null,
    val lastActive: String? = null
)
