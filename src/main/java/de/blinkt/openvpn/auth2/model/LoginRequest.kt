/*
 * Holds the login email and password, with a device id that may be left null.
 */
package de.blinkt.openvpn.auth2.model

data class LoginRequest(
    val email: String,
    val password: String,
    val deviceId: String? = null
)
