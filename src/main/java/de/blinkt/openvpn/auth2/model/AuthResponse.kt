/*
 * Bundles the access and refresh tokens with their expiry values and a UserDto; migrated is
 * optional and defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class AuthResponse(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val refreshTokenExpiresAt: Long,
    val user: UserDto,
    val migrated: Boolean? = null
)
