/*
 * Request body for changing a ticket's reply wish and contact email.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to null, and Gson by default leaves null fields out of the JSON, so an
 * update can send only the field it sets.
 */
@Keep
data class UpdateTicketRequest(
    @SerializedName("replyWanted") val replyWanted: Boolean? = null,
    @SerializedName("contactEmail") val contactEmail: String? = null,
)
