package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Payload for creating a new support ticket.
 */
@Keep
data class CreateTicketRequest(
    @SerializedName("clientTicketId") val clientTicketId: String,
    @SerializedName("source") val source: TicketSource,
    @SerializedName("questionText") val questionText: String? = null,
    @SerializedName("answerKey") val answerKey: String? = null,
    @SerializedName("answerText") val answerText: String? = null,
    @SerializedName("replyWanted") val replyWanted: Boolean? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("contactEmail") val contactEmail: String? = null,
    @SerializedName("context") val context: SupportContextDto,
)
