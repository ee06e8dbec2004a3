/*
 * Pairs a country name with its list of servers and implements Serializable, so instances can be
 * Java-serialized.
 */
package de.blinkt.openvpn.activities.data

import de.blinkt.openvpn.vpnservice.model.Server
import java.io.Serializable

data class CountryGroup(val countryName: String, val servers: List<Server>): Serializable
