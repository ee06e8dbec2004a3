/*
 * One page of ticket summaries, with total, limit and offset for paging plus an unread count;
 * absent keys leave fields null.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TicketListDto(
    @field:SerializedName("tickets")
    val tickets: List<TicketSummaryDto>?,
    @field:SerializedName("total")
    val total: Int?,
    @field:SerializedName("limit")
    val limit: Int?,
    @field:SerializedName("offset")
    val offset: Int?,
    @field:SerializedName("unread")
    val unread: Int?,
)
