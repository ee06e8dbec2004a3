/*
 * Describes an error reply: a required status code and message, plus an optional timestamp.
 */
package de.blinkt.openvpn.auth2.model

data class ApiError(
    val statusCode: Int,
    val message: String,
    val timestamp: String? = null
)
