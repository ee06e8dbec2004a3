/*
 * Gson body with a single ok flag, which is null when the key is absent.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class OkDto(
    @SerializedName("ok")
    val ok: Boolean?
)
