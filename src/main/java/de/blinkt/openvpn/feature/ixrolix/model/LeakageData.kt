/*
 * One email's lookup result, where only isAdmin is optional and defaults to null.
 */
package de.blinkt.openvpn.feature.ixrolix.model

data class LeakageData(
    val email: String,
    val found: Boolean,
    val total_breaches: Int,
    val breaches: List<Breach>,
    val isMonitored: Boolean,
    val isAdmin: Boolean? = null
)
