/*
 * Stores premium state with its end value, source and fetch time; autoRenew and type are optional.
 */
package de.blinkt.openvpn.auth2.model

data class CachedSubscriptionStatus(
    val isPremium: Boolean,
    val premiumUntil: String?,
    val source: String?,
    val fetchedAtMs: Long,
    val autoRenew: Boolean? = null,
    val type: String? = null
)
