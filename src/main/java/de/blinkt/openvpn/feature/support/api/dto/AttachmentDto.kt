/*
 * Holds one attachment's metadata read from JSON, and @Keep stops code shrinking from renaming the
 * class, so Gson's reflection still finds it.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.time.Instant

/**
 * Every field is nullable, so a missing key stays null; purgedAt is read only through a registered
 * Instant adapter.
 */
@Keep
data class AttachmentDto(
    @SerializedName("index") val index: Int?,
    @SerializedName("kind") val kind: MessageKind?,
    @SerializedName("mime") val mime: String?,
    @SerializedName("bytes") val bytes: Long?,
    @SerializedName("width") val width: Int?,
    @SerializedName("height") val height: Int?,
    @SerializedName("durationSec") val durationSec: Double?,
    @SerializedName("hasPoster") val hasPoster: Boolean?,
    @SerializedName("purgedAt") val purgedAt: Instant?,
)
