/*
 * Gson model holding a member's email and join time, both nullable.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class FamilyMemberSummaryDto(
    @SerializedName("email") val email: String?,
    @SerializedName("joinedAt") val joinedAt: String?,
)
