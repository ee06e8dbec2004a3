/*
 * Carries OtpRequest's two fields plus otp, all required non-null strings.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class VerifyOtpRequest(
    val email: String,
    val otp: String,
    val admin_email: String
)
