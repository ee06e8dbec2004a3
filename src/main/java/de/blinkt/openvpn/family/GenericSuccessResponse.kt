/*
 * Carries a Gson-mapped success flag, an optional message and an optional available-slot count.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class GenericSuccessResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("availableSlots")
    val availableSlots: Int? = null
)
