/*
 * Wraps a single optional device id, null by default, for a logout request.
 */
package de.blinkt.openvpn.auth2.model

data class LogoutRequest(
    val deviceId: String? = null
)
