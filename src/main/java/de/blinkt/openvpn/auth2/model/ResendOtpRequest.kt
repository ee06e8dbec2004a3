/*
 * Wraps one required, non-null email string for an OTP resend.
 */
package de.blinkt.openvpn.auth2.model

data class ResendOtpRequest(
    val email: String
)
