/*
 * Parsed attribution reply, in which absent keys default to false or null and affiliateCode and
 * reason may be null.
 */
package de.blinkt.openvpn.feature.affiliate.model

import com.google.gson.annotations.SerializedName

data class AttributeResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("affiliateCode") val affiliateCode: String? = null,
    @SerializedName("reason") val reason: String? = null
)
