/*
 * Request body pairing a code with an optional device id, where forDevice fills both fields and
 * forJwt leaves deviceId null.
 */
package de.blinkt.openvpn.feature.affiliate.model

import com.google.gson.annotations.SerializedName

data class AttributeRequest(
    @SerializedName("code") val code: String,
    @SerializedName("deviceId") val deviceId: String? = null
) {
    companion object {
        fun forDevice(code: String, deviceId: String) = AttributeRequest(code, deviceId)
        fun forJwt(code: String) = AttributeRequest(code, null)
    }
}
