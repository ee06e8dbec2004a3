/*
 * A web plan with its key, hidden flag and price list, all nullable and defaulting to null.
 */
package de.blinkt.openvpn.activities.paywall.model

data class WebPlanProductDto(
    val planKey: String? = null,
    val hidden: Boolean? = null,
    val prices: List<WebPlanPriceDto>? = null
)
