/*
 * Ties a device user id to an optional last-activation time and optional device details.
 */
package de.blinkt.openvpn.auth2.model

data class LinkedDevice(
    val deviceUserId: String,
    val lastActivatedAt: String? = null,
    val device: DeviceInfo? = null
)
