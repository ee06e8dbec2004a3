/*
 * The loyalty response envelope: a status string with optional data, error and error_description,
 * the last mapped to errorDescription.
 */
package de.blinkt.openvpn.loyaltyservice.model

import com.google.gson.annotations.SerializedName

data class LoyaltyResponse(
    val status: String,
    val data: LoyaltyData? = null,
    val error: String? = null,

    @SerializedName("error_description")
    val errorDescription: String? = null
)
