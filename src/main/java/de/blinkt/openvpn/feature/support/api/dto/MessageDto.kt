/*
 * Gson model of one support message. Every property is nullable, so a missing key simply stays
 * null, and @Keep preserves the members for reflection.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant

@Keep
data class MessageDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("author")
    val author: MessageAuthor?,
    @SerializedName("kind")
    val kind: MessageKind?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("attachments")
    val attachments: List<AttachmentDto>?,
    @SerializedName("media")
    val media: MediaSummaryDto?,
    @SerializedName("createdAt")
    val createdAt: Instant?
)
