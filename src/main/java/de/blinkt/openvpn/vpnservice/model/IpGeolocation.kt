/*
 * Holds one IP geolocation lookup, with coordinates parsed from loc again on every read.
 */
package de.blinkt.openvpn.vpnservice.model

data class IpGeolocation(
    val ip: String,
    val hostname: String?,
    val city: String,
    val region: String,
    val country: String,
    val loc: String,
    val org: String?,
    val postal: String?,
    val timezone: String
) {
    /**
     * loc "48.85,2.35" gives lat 48.85 and lon 2.35; without a comma, reading lon throws.
     */
    val lat: Double
        get() = loc.split(",")[0].toDouble()
    val lon: Double
        get() = loc.split(",")[1].toDouble()
}
