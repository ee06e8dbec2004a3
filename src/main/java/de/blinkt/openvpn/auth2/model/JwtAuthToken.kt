/*
 * Holds an access and refresh token pair whose expiry times are epoch seconds, since each check
 * compares them with milliseconds divided by 1000.
 */
package de.blinkt.openvpn.auth2.model

data class JwtAuthToken(
    val accessToken: String,
    val refreshToken: String,
    val accessTokenExpiresAt: Long,
    val refreshTokenExpiresAt: Long,
    val tokenVersion: Int = 0,
) {
    fun isAccessExpired(leewaySeconds: Long = 60): Boolean {
        val nowSec = System.currentTimeMillis() / 1000
        // The leeway reports expiry early: with the default 60 and expiry 1000, this is true from
        // second 940.
        return (nowSec + leewaySeconds) >= accessTokenExpiresAt
    }

    fun isRefreshExpired(): Boolean {
        val nowSec = System.currentTimeMillis() / 1000
        return nowSec >= refreshTokenExpiresAt
    }
}
