package de.blinkt.openvpn.auth2.model

/**
 * Body of a device registration request.
 */
data class DeviceRegisterRequest(
    val deviceUserId: String,
    val platform: String,
    val appId: String,
    val appVersion: String? = null,
    val iosVersion: String? = null,
    val phoneModel: String? = null,
)
