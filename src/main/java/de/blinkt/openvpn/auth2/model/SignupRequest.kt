/*
 * Holds the required email, password, deviceId and appName, all non-null strings.
 */
package de.blinkt.openvpn.auth2.model

data class SignupRequest(
    val email: String,
    val password: String,
    val deviceId: String,
    val appName: String
)
