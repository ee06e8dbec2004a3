/*
 * Wraps an invitation action's success flag and message, optionally embedding the resulting
 * FamilyStatusDto.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class InvitationActionResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("familyStatus")
    val familyStatus: FamilyStatusDto? = null
)
