/*
 * Holds the required email, password and appName, and has no deviceId field, unlike SignupRequest.
 */
package de.blinkt.openvpn.auth2.model

data class SignupDirectRequest(
    val email: String,
    val password: String,
    val appName: String
)
