package de.blinkt.openvpn.auth2.model

/**
 * The email the code was sent to and the code the user typed.
 */
data class VerifyOtpRequest(
    val email: String,
    val otpCode: String
)
