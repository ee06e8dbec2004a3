/*
 * Holds one reward's nullable fields and derives claimability from two flags.
 */
package de.blinkt.openvpn.loyaltyservice.v2.model

/**
 * Een individuele gamification reward.
 */
data class LoyaltyReward(
    val type: String? = null,
    val points: Int? = null,
    val available: Boolean? = null,
    val claimed: Boolean? = null,
    val claimedAt: String? = null,
    val expiresIn: String? = null,
    val requirement: String? = null,
    val progress: RewardProgress? = null,
) {
    /**
     * A null available blocks claiming but a null claimed does not, so (true, null) is claimable.
     */
    val isClaimable: Boolean get() = available == true && claimed != true
}
