/*
 * Holds a general reply whose fields, from the message to the recovery deadline, all default to
 * null.
 */
package de.blinkt.openvpn.auth2.model

data class MessageResponse(
    val message: String? = null,
    val success: Boolean? = null,
    val email: String? = null,
    val deviceReset: Boolean? = null,
    val recoverableUntil: String? = null
)
