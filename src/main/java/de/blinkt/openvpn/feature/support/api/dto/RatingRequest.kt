/*
 * Gson body carrying one SupportRating under the rating key.
 */
package de.blinkt.openvpn.feature.support.api.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RatingRequest(
    @SerializedName("rating")
    val rating: SupportRating
)
