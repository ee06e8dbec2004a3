/*
 * Wraps one required, non-null refresh token string.
 */
package de.blinkt.openvpn.auth2.model

data class RefreshRequest(
    val refreshToken: String
)
