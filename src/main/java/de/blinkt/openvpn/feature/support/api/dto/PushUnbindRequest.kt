/*
 * Gson body naming the single push token to unbind.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PushUnbindRequest(
    @SerializedName("token")
    val token: String
)
