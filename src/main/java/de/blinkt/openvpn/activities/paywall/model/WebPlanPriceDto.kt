/*
 * One price of a web plan: Gson reads unitAmount from the JSON key unit_amount, and every field
 * may be null.
 */
package de.blinkt.openvpn.activities.paywall.model

import com.google.gson.annotations.SerializedName

data class WebPlanPriceDto(
    val currency: String? = null,
    @SerializedName("unit_amount")
    val unitAmount: Long? = null,
    val recurring: WebPlanRecurringDto? = null
)
