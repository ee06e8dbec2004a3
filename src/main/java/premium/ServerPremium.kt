/*
 * Whether a row of servers shows the premium lock: none of them is open to the user's plan
 * (ConnectTargets.isAllowed, the connect path's own premium gate).
 */
@file:JvmName("ServerPremium")
package premium

import app.connect.ConnectTargets
import de.blinkt.openvpn.vpnservice.model.Server

fun requiresPremium(servers: List<Server>): Boolean = servers.isNotEmpty() && servers.none { ConnectTargets.isAllowed(it) }
