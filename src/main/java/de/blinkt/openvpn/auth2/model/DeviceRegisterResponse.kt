package de.blinkt.openvpn.auth2.model

/**
 * Response to a device registration request.
 */
data class DeviceRegisterResponse(
    val success: Boolean? = null,
    val deviceUserId: String? = null,
    val user: DeviceUserDto? = null,
    val isLinked: Boolean? = null,
)
