/*
 * Lists the devices linked to an account; activeDeviceCount defaults to zero and devices to an
 * empty list.
 */
package de.blinkt.openvpn.auth2.model

data class ActiveDevicesResponse(
    val vpnAccountId: String? = null,
    val activeDeviceCount: Int = 0,
    val devices: List<LinkedDevice> = emptyList()
)
