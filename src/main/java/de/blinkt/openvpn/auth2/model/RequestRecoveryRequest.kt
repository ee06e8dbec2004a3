/*
 * Pairs a required email with an optional method; METHOD_OTP supplies the "otp" value for that
 * field.
 */
package de.blinkt.openvpn.auth2.model

data class RequestRecoveryRequest(
    val email: String,
    val method: String? = null
) {
    companion object {
        const val METHOD_OTP = "otp"
    }
}
