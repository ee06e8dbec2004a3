/*
 * Every field is nullable and defaults to null, so values left unset stay null rather than false
 * or empty.
 */
package de.blinkt.openvpn.auth2.model

data class SubscriptionStatusDto(
    val isPremium: Boolean? = null,
    val premiumUntil: String? = null,
    val type: String? = null,
    val autoRenew: Boolean? = null,
    val source: String? = null
)
