package homeui

import android.content.Context
import android.view.View
import app.home.HomeMenuAction
import app.shared.Analytics
import app.serverrepo.ServerRepository
import app.vpn.MultiProtocolManager
import connecttarget.ServerLocation2
import connecttarget.ServerRules
import de.blinkt.openvpn.feature.home.AllConnectionsFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import servers.PremiumGate
import vpn.VpnProtocols
import vpn.state.VpnConnectionState

/**
 * The variant-A home's clicks, one kind a view. Kind 6, the secure button: a connection that is
 * up or on its way is ended; otherwise it connects to the server picked on the home, or to the
 * fastest one. Kind 5 opens all locations, 9 and 0 the split-tunnel and dark-web cards. The other
 * kinds (the auto-connect and score cards, the map zoom, the coins pill, the switch and share
 * buttons) wait with their views in HomeVariantAFragmentPending.kt.
 */
class HomeClickListener(private val fragment: HomeVariantAFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // All locations: the country list over the home, which hands a picked country back
            // (onGroupSelected).
            5 -> fragment.addOverlayFragment(AllConnectionsFragment(), true, "AllConnections")
            // The feature cards: split tunnelling and the dark-web check (HomeMenuAction's modes).
            9 -> HomeMenuAction(fragment, 2).invoke()
            0 -> HomeMenuAction(fragment, 3).invoke()
            6 -> {
                if (HomeVariantAFragment.isConnectingState(VpnConnectionState.snapshotFlow.value.state)) {
                    Analytics.logEvent("vpn_disconnect_tapped", null)
                    MultiProtocolManager.disconnect(fragment.requireContext())
                    return
                }
                val picked = fragment.pendingServer
                fragment.connectIfOnline(paidRequired = false) { context ->
                    val protocol = VpnProtocols.getActiveProtocol(context)
                    if (picked != null) HomeVariantAFragment.findTarget(context, picked, protocol) else fastest(context, protocol)
                }
            }
        }
    }

    /**
     * The least loaded available server of the protocol; premium ones only for a paid user, unless
     * no other is left. Null while the list is not loaded.
     */
    private fun fastest(context: Context, protocol: String): ServerLocation2? {
        val servers = (ServerRepository.getInstance(context).getCachedServerList() ?: return null)
            .filter { ServerRules.supportsProtocol(it, protocol) && ServerRules.isAvailable(it) }
        val free = PremiumGate.isFreeTier()
        val server = servers.filter { !free || !PremiumGate.isPremiumServer(it) }.ifEmpty { servers }
            .minByOrNull { it.loadPercentage ?: 100.0 } ?: return null
        return ServerRules.toTarget(server)
    }
}
