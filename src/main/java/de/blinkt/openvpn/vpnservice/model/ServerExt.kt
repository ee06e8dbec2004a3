/*
 * The Kotlin callers' extension form of ServerKt.displayCity.
 */
package de.blinkt.openvpn.vpnservice.model

fun Server.displayCity(): String = ServerKt.displayCity(this)

@JvmName("displayCityOf") fun displayCity(server: Server): String = ServerKt.displayCity(server)
