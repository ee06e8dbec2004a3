/*
 * Holds a required status string plus an optional message that defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class HealthResponse(
    val status: String,
    val message: String? = null
)
