/*
 * Parsed validation reply, in which a missing valid key reads as false and the other fields as
 * null.
 */
package de.blinkt.openvpn.feature.affiliate.model

import com.google.gson.annotations.SerializedName

data class ValidateResponse(
    @SerializedName("valid") val valid: Boolean = false,
    @SerializedName("name") val name: String? = null,
    @SerializedName("landingPageUrl") val landingPageUrl: String? = null
)
