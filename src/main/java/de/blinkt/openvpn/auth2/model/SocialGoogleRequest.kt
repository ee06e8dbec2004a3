/*
 * Both idToken and accessToken may be null, while source, appName and deviceId are required.
 */
package de.blinkt.openvpn.auth2.model

data class SocialGoogleRequest(
    val idToken: String? = null,
    val accessToken: String? = null,
    val source: String,
    val appName: String,
    val deviceId: String
)
