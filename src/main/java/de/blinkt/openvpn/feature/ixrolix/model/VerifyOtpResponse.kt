/*
 * Like OtpResponse but with LeakageData instead of message; all default null.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class VerifyOtpResponse(
    val session_token: String? = null,
    val data: LeakageData? = null,
    val error: String? = null
)
