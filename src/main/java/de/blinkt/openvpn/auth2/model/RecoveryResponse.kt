/*
 * Holds a required message and an optional access token that defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class RecoveryResponse(
    val message: String,
    val accessToken: String? = null
)
