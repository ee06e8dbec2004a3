/*
 * Billing recurrence of a price: Gson fills intervalCount from the JSON key interval_count, and
 * both fields may be null.
 */
package de.blinkt.openvpn.activities.paywall.model

import com.google.gson.annotations.SerializedName

data class WebPlanRecurringDto(
    val interval: String? = null,
    @SerializedName("interval_count")
    val intervalCount: Int? = null
)
