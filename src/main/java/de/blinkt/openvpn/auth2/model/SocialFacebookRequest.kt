/*
 * Bundles a Facebook access token with source, app name and device ID, all required.
 */
package de.blinkt.openvpn.auth2.model

data class SocialFacebookRequest(
    val accessToken: String,
    val source: String,
    val appName: String,
    val deviceId: String
)
