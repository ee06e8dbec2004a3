package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Append a text message to a ticket.
 */
@Keep
data class AddMessageRequest(
    @SerializedName("clientMessageId") val clientMessageId: String,
    @SerializedName("text") val text: String,
    @SerializedName("replyWanted") val replyWanted: Boolean? = null,
)
