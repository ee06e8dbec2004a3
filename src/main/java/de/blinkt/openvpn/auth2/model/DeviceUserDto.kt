/*
 * Holds a device user's record, with every field nullable and null by default.
 */
package de.blinkt.openvpn.auth2.model

data class DeviceUserDto(
    val id: String? = null,
    val email: String? = null,
    val deviceId: String? = null,
    val isPremium: Boolean? = null,
    val premiumUntil: String? = null
)
