/*
 * All three fields default to null, so any may be missing.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class OtpResponse(
    val session_token: String? = null,
    val message: String? = null,
    val error: String? = null
)
