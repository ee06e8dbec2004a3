/*
 * Holds a family-plan status snapshot that Gson maps from JSON, with each SerializedName key
 * matching its Kotlin property.
 */
package de.blinkt.openvpn.family

import com.google.gson.annotations.SerializedName

/**
 * Only role has no default, so Kotlin callers must pass it; the nullable counts, member list and
 * date strings need null checks by readers.
 */
data class FamilyStatusDto(
    @SerializedName("role")
    val role: String?,
    @SerializedName("isPremium")
    val isPremium: Boolean = false,
    @SerializedName("premiumUntil")
    val premiumUntil: String? = null,
    @SerializedName("invitationToken")
    val invitationToken: String? = null,
    @SerializedName("familyMembers")
    val familyMembers: List<FamilyMemberSummaryDto>? = null,
    @SerializedName("totalMembers")
    val totalMembers: Int? = null,
    @SerializedName("maxSlots")
    val maxSlots: Int? = null,
    @SerializedName("availableSlots")
    val availableSlots: Int? = null,
    @SerializedName("pendingInvitations")
    val pendingInvitations: Int? = null,
    @SerializedName("ownerEmail")
    val ownerEmail: String? = null,
    @SerializedName("joinedAt")
    val joinedAt: String? = null
)
