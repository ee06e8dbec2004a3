/*
 * Pairs a required email with an app name for a forgotten-password request.
 */
package de.blinkt.openvpn.auth2.model

data class ForgotPasswordRequest(
    val email: String,
    val appName: String
)
