/*
 * Holds an OTP-sent reply whose message, email and expiresIn are all nullable and default to null.
 */
package de.blinkt.openvpn.auth2.model

data class OtpSentResponse(
    val message: String? = null,
    val email: String? = null,
    val expiresIn: Int? = null
)
