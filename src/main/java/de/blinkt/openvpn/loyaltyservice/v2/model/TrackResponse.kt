/*
 * Holds a tracking reply's success flag, message, streak and usage totals; every field is
 * nullable, defaulting to null.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

data class TrackResponse(
    val success: Boolean? = null,
    val message: String? = null,
    val currentStreak: Int? = null,
    val totalConnectionsToday: Int? = null,
    val totalMinutesToday: Int? = null,
    val totalMinutesThisWeek: Int? = null,
    val timestamp: String? = null,
)
