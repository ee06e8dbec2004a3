/*
 * Holds a given name and a family name, either of which may be null.
 */
package de.blinkt.openvpn.auth2.model

data class AppleFullName(
    val givenName: String? = null,
    val familyName: String? = null
)
