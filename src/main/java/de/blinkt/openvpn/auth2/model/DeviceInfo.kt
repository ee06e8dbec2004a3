package de.blinkt.openvpn.auth2.model

/**
 * Data class representing device information.
 */
data class DeviceInfo(
    val platform: String? = null,
    val appVersion: String? = null,
    val phoneModel: String? = null,
    val iosVersion: String? = null,
)
