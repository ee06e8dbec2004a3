/*
 * Carries an unread count read from a JSON body's unread key.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UnreadDto(
    @SerializedName("unread") val unread: Int?,
)
