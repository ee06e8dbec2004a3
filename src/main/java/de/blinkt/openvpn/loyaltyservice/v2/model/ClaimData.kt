/*
 * Nested point totals inside a claim response; any field may be absent.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

data class ClaimData(
    val totalPoints: Int? = null,
    val loyaltyPoints: Int? = null,
    val rewardPoints: Int? = null
)
