/*
 * Holds an authorization code, its codeVerifier and redirectUri alongside source, app name and
 * device ID.
 */
package de.blinkt.openvpn.auth2.model

data class SocialXRequest(
    val code: String,
    val codeVerifier: String,
    val redirectUri: String,
    val source: String,
    val appName: String,
    val deviceId: String
)
