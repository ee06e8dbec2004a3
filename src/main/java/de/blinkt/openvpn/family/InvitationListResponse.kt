/*
 * Holds a page of InvitationDto items plus a total count, defaulting to an empty list and zero.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class InvitationListResponse(
    @SerializedName("invitations")
    val invitations: List<InvitationDto> = emptyList(),
    @SerializedName("total")
    val total: Int = 0
)
