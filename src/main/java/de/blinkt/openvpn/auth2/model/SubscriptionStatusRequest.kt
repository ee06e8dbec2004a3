/*
 * Holds only a device ID, which may be omitted because it defaults to null.
 */
package de.blinkt.openvpn.auth2.model

data class SubscriptionStatusRequest(
    val deviceId: String? = null
)
