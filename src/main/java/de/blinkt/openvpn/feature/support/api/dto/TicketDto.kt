/*
 * Holds one support ticket as Gson reads it, including its question, answer, state, rating,
 * timestamps and message thread. Every property is nullable because any key can be missing from
 * the JSON.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant

/**
 * Gson ships no Instant adapter, so how createdAt and updatedAt are read depends on the Gson
 * instance's configuration.
 */
@Keep
data class TicketDto(
    @field:SerializedName("id")
    val id: String?,
    @field:SerializedName("source")
    val source: TicketSource?,
    @field:SerializedName("questionText")
    val questionText: String?,
    @field:SerializedName("answerKey")
    val answerKey: String?,
    @field:SerializedName("answerText")
    val answerText: String?,
    @field:SerializedName("state")
    val state: TicketState?,
    @field:SerializedName("replyWanted")
    val replyWanted: Boolean?,
    @field:SerializedName("contactEmail")
    val contactEmail: String?,
    @field:SerializedName("rating")
    val rating: SupportRating?,
    @field:SerializedName("unread")
    val unread: Int?,
    @field:SerializedName("createdAt")
    val createdAt: Instant?,
    @field:SerializedName("updatedAt")
    val updatedAt: Instant?,
    @field:SerializedName("messages")
    val messages: List<MessageDto>?,
)
