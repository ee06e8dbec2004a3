/*
 * Wraps a single required deviceUserId string, which has no default.
 */
package de.blinkt.openvpn.auth2.model

data class UnlinkDeviceRequest(
    val deviceUserId: String
)
