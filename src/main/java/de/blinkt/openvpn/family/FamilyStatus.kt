/*
 * Turns a family status transfer object into one of three typed states chosen by its role string:
 * owner with member list and slot counts, member with owner details, or independent. Only the
 * owner and member states carry a premium expiry.
 */
package de.blinkt.openvpn.family

sealed class FamilyStatus {
    data class Independent(val isPremium: Boolean) : FamilyStatus()

    data class Owner(
        val isPremium: Boolean,
        val premiumUntil: String?,
        val invitationToken: String?,
        val members: List<FamilyMemberSummaryDto>,
        val totalMembers: Int,
        val maxSlots: Int,
        val availableSlots: Int,
        val pendingInvitations: Int,
    ) : FamilyStatus()

    data class Member(
        val isPremium: Boolean,
        val premiumUntil: String?,
        val ownerEmail: String?,
        val joinedAt: String?,
    ) : FamilyStatus()

    companion object {
        /**
         * Any role other than exactly "owner" or "member", including a different case, falls to
         * Independent; missing owner counts and member lists default to 0 and an empty list.
         */
        fun fromDto(dto: FamilyStatusDto): FamilyStatus = when (dto.role) {
            "owner" -> Owner(
                isPremium = dto.isPremium,
                premiumUntil = dto.premiumUntil,
                invitationToken = dto.invitationToken,
                members = dto.familyMembers ?: emptyList(),
                totalMembers = dto.totalMembers ?: 0,
                maxSlots = dto.maxSlots ?: 0,
                availableSlots = dto.availableSlots ?: 0,
                pendingInvitations = dto.pendingInvitations ?: 0,
            )
            "member" -> Member(
                isPremium = dto.isPremium,
                premiumUntil = dto.premiumUntil,
                ownerEmail = dto.ownerEmail,
                joinedAt = dto.joinedAt,
            )
            else -> Independent(isPremium = dto.isPremium)
        }
    }
}
