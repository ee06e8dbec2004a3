/*
 * A failed call's numeric code (default 0), its message and an optional cause.
 */
package de.blinkt.openvpn.loyaltyservice.model

data class ApiError(
    val code: Int = 0,
    val message: String,
    val exception: Throwable? = null
)
