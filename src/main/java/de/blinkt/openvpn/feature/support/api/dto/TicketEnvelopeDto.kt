/*
 * Wraps one ticket under the ticket key; it is null if the key is absent.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketEnvelopeDto(
    @field:SerializedName("ticket")
    val ticket: TicketDto?,
)
