package de.blinkt.openvpn.auth2.model

/**
 * The signed-in user as the backend sends it; only id is always present.
 */
data class UserDto(
    val id: String = "",
    val email: String? = null,
    val isPremium: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val premiumUntil: String? = null
)
