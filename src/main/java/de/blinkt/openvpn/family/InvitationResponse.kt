/*
 * Holds the parsed reply to an invitation request; since every field has a default, missing JSON
 * keys leave false or null.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class InvitationResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("invitation") val invitation: InvitationDto? = null,
    @SerializedName("remainingSlots") val remainingSlots: Int? = null,
    @SerializedName("remainingInvitationsToday") val remainingInvitationsToday: Int? = null
)
