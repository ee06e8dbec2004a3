/*
 * Summarises a media item's type, size, length and purge flag, each nullable so an absent key
 * reads as null.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MediaSummaryDto(
    @SerializedName("mimeType") val mimeType: String?,
    @SerializedName("bytes") val bytes: Long?,
    @SerializedName("durationSec") val durationSec: Double?,
    @SerializedName("purged") val purged: Boolean?,
)
