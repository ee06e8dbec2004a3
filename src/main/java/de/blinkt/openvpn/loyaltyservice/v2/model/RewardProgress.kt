package de.blinkt.openvpn.loyaltyservice.v2.model

/** Progress toward a reward. */
data class RewardProgress(
    val current: Int? = null,
    val required: Int? = null,
)
