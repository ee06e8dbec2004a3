/*
 * Gson model of one family member, with every field nullable.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

data class FamilyMemberDetailDto(
    @SerializedName("id") val id: String?,
    @SerializedName("memberId") val memberId: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("joinedAt") val joinedAt: String?,
    @SerializedName("status") val status: String?,
) {
    /**
     * Prefers memberId and falls back to id, so it is null only when both are null.
     */
    val effectiveId: String? get() = memberId ?: id
}
