/*
 * Holds one ticket's summary decoded from JSON by Gson, each field bound to its @SerializedName
 * key; every field is nullable, so a key missing from the response leaves that field null.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant

@Keep
data class TicketSummaryDto(
    @SerializedName("id") val id: String?,
    @SerializedName("source") val source: TicketSource?,
    @SerializedName("answerText") val answerText: String?,
    @SerializedName("state") val state: TicketState?,
    @SerializedName("replyWanted") val replyWanted: Boolean?,
    @SerializedName("contactEmail") val contactEmail: String?,
    @SerializedName("rating") val rating: SupportRating?,
    @SerializedName("preview") val preview: String?,
    @SerializedName("lastMessageKind") val lastMessageKind: MessageKind?,
    @SerializedName("unread") val unread: Int?,
    @SerializedName("createdAt") val createdAt: Instant?,
    @SerializedName("updatedAt") val updatedAt: Instant?,
)
