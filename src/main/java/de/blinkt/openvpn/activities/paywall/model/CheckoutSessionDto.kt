/*
 * Checkout session result whose url and sessionId both default to null, so either may be missing.
 */
package de.blinkt.openvpn.activities.paywall.model

data class CheckoutSessionDto(
    val url: String? = null,
    val sessionId: String? = null
)
