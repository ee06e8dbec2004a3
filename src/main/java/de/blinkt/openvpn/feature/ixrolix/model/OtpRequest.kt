/*
 * Pairs an email with admin_email; both are required non-null strings.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class OtpRequest(
    val email: String,
    val admin_email: String
)
