/*
 * Holds a required access token plus an optional refresh token and two optional Long expiry
 * values.
 */
package de.blinkt.openvpn.auth2.model

data class RefreshResponse(
    val accessToken: String,
    val refreshToken: String? = null,
    val accessTokenExpiresAt: Long? = null,
    val refreshTokenExpiresAt: Long? = null
)
