package picker

import android.content.Context
import connecttarget.ServerLocation2
import connecttarget.ServerRules
import de.blinkt.openvpn.activities.data.CountryGroup
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import servers.PremiumGate
import vpn.VpnProtocols

/**
 * The connect target of a country picked for the variant-A home: the least loaded server of the
 * group for the protocol in use, available ones first; premium ones only for a paid user, unless
 * no other is left.
 */
class CountryGroupSelector(private val group: CountryGroup, private val fragment: HomeVariantAFragment) : (Context) -> ServerLocation2? {
    override fun invoke(context: Context): ServerLocation2? {
        val protocol = VpnProtocols.getActiveProtocol(context)
        val servers = group.servers.filter { ServerRules.supportsProtocol(it, protocol) }
        val free = PremiumGate.isFreeTier()
        val fitting = servers.filter { !free || !PremiumGate.isPremiumServer(it) }.ifEmpty { servers }
        val server = fitting.filter { ServerRules.isAvailable(it) }.ifEmpty { fitting }
            .minByOrNull { it.loadPercentage ?: 100.0 } ?: return null
        return ServerRules.toTarget(server)
    }
}
