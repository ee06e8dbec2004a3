/*
 * Request body that names, by its required planKey, the plan a checkout session is created for.
 */
package de.blinkt.openvpn.activities.paywall.model

data class CreateCheckoutSessionBody(
    val planKey: String
)
