/*
 * Request body naming the reward type to claim.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

data class ClaimRequest(val rewardType: String)
