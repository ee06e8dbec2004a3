/*
 * Carries a leak lookup's data or error text; both default to null.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class EmailLeaksResponse(
    val data: LeakageData? = null,
    val error: String? = null
)
