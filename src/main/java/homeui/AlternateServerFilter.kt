package homeui

import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.model.displayCity
import servers.PremiumGate

/** A server in the same country and city as [server] whose tier fits the user's. */
class AlternateServerFilter(private val server: Server, private val city: String, private val userIsPremium: Boolean) : (Server) -> Boolean {
    override fun invoke(candidate: Server): Boolean =
        candidate.countryCode.equals(server.countryCode, ignoreCase = true) &&
            candidate.displayCity() == city &&
            PremiumGate.isPremiumServer(candidate) == userIsPremium
}
