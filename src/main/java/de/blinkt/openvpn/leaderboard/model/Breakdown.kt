/*
 * Holds optional point and game figures, and every field defaults to null.
 */
package de.blinkt.openvpn.leaderboard.model

data class Breakdown(
    val loyaltyPoints: Int? = null,
    val rewardPoints: Int? = null,
    val sharePoints: Int? = null,
    val gameScore: Int? = null,
    val gameReward: Int? = null,
    val gamePlayCount: Int? = null,
    val highestGameScore: Int? = null
)
