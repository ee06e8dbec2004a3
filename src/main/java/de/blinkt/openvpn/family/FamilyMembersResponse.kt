/*
 * Gson model of the family member list, with the total, maximum and available slot counts.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class FamilyMembersResponse(
    @SerializedName("members") val members: List<FamilyMemberDetailDto> = emptyList(),
    @SerializedName("totalMembers") val totalMembers: Int = 0,
    @SerializedName("maxSlots") val maxSlots: Int = 0,
    @SerializedName("availableSlots") val availableSlots: Int = 0,
)
