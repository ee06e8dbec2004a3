/*
 * success defaults to false when unset, while message and devicePointsPreserved default to null.
 */
package de.blinkt.openvpn.auth2.model

data class UnlinkDeviceResponse(
    val success: Boolean = false,
    val message: String? = null,
    val devicePointsPreserved: Boolean? = null
)
