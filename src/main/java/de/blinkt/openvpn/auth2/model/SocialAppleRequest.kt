/*
 * Bundles an Apple ID token with source, app name and device ID, while fullName is optional and
 * defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class SocialAppleRequest(
    val idToken: String,
    val source: String,
    val appName: String,
    val deviceId: String,
    val fullName: AppleFullName? = null
)
