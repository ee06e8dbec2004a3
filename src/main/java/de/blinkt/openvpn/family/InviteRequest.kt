/*
 * Serializes to a JSON object whose only key is the email.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class InviteRequest(
    @SerializedName("email") val email: String
)
