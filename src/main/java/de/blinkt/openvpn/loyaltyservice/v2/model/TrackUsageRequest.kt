/*
 * Carries a required count of usage minutes to report.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

data class TrackUsageRequest(
    val minutes: Int,
)
