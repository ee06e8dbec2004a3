/*
 * Holds a token, a new password and its confirmation, all required strings.
 */
package de.blinkt.openvpn.auth2.model

data class ResetPasswordRequest(
    val token: String,
    val newPassword: String,
    val confirmPassword: String
)
