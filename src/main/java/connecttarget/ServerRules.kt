package connecttarget

import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.vpnservice.model.Server

/** The rules that the variant-A home applies to the server list's entries when it picks a connect target. */
object ServerRules {
    @JvmStatic
    fun supportsProtocol(server: Server, protocol: String): Boolean = HomeFragment.matchesProtocol(server, protocol)

    /** A server that the list marks inactive, or that is full, is not offered first. */
    @JvmStatic
    fun isAvailable(server: Server): Boolean =
        !server.status.equals("Inactive", ignoreCase = true) && (server.loadPercentage ?: 0.0) < 100.0

    /** The batch is the one of the protocol in use where the server has one. */
    @JvmStatic
    fun toTarget(server: Server): ServerLocation2 = ServerLocation2(
        server.id.toString(),
        server.objectId,
        server.name,
        server.countryCode,
        HomeFragment.resolveBatchId(server),
        server.latitude,
        server.longitude,
    )
}
