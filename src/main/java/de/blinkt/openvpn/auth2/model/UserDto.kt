package de.blinkt.openvpn.auth2.model

/**
 * The signed-in user as the backend sends it; every field may be missing.
 */
data class UserDto(
    val id: String = "",
    val email: String? = null,
    val isPremium: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
)
