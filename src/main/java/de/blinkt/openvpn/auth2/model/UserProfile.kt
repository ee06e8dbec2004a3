package de.blinkt.openvpn.auth2.model

/**
 * The profile that the screens show; fullName, googleId and pictureUrl stay empty when the user
 * comes from the session.
 */
data class UserProfile(
    val id: String,
    val email: String?,
    val fullName: String,
    val googleId: String,
    val pictureUrl: String?,
    val createdAt: String?,
    val lastLogin: String?
)
