package homeui

import android.content.Context
import android.content.Intent
import android.view.View
import app.home.HomeMenuAction
import app.shared.Analytics
import app.serverrepo.ServerRepository
import app.vpn.MultiProtocolManager
import connecttarget.ServerLocation2
import connecttarget.ServerRules
import de.blinkt.openvpn.feature.home.AllConnectionsFragment
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.fragments.SecurityScoreFragment
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity
import servers.PremiumGate
import vpn.VpnProtocols
import vpn.state.VpnConnectionState

/**
 * The variant-A home's clicks, one kind a view. Kind 6, the secure button: a connection that is
 * up or on its way is ended; otherwise it connects to the server picked on the home, or to the
 * fastest one. Kind 5 opens all locations, 9, 0 and 1 the split-tunnel, dark-web and auto-connect
 * cards, 2 the security score card, 4 the coins pill (the achievements), 3 the map's zoom (the map
 * fills the screen), 7 the switch button (a server picked on the map while connected elsewhere),
 * 8 the share button.
 */
class HomeClickListener(private val fragment: HomeVariantAFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // All locations: the country list over the home, which hands a picked country back
            // (onGroupSelected).
            5 -> fragment.addOverlayFragment(AllConnectionsFragment(), true, "AllConnections")
            // The feature cards: split tunnelling, the dark-web check and auto-connect (HomeMenuAction's modes).
            9 -> HomeMenuAction(fragment, 2).invoke()
            0 -> HomeMenuAction(fragment, 3).invoke()
            1 -> HomeMenuAction(fragment, 4).invoke()
            2 -> fragment.addOverlayFragment(SecurityScoreFragment(), false, "SecurityScore")
            4 -> fragment.startActivity(Intent(fragment.requireContext(), AchievementsActivity::class.java))
            // The map's zoom: the map fills the screen, or goes back to its card.
            3 -> fragment.mapGestures.toggleMap()
            // The switch button: connects to the server picked on the map while connected elsewhere,
            // on the protocol in use when that server has it, else on the server's own.
            7 -> {
                val target = fragment.switchServer ?: return
                fragment.connectIfOnline(paidRequired = false) { context ->
                    val protocol = VpnProtocols.getActiveProtocol(context)
                    HomeVariantAFragment.findTarget(context, target, if (target.protocols.isEmpty() || protocol in target.protocols) protocol else target.protocols.first())
                }
            }
            // The share button: the tap goes out as the share pill's does (ClickDispatcher kind 1),
            // with the user's plan and sign-in state (the share CTA's setUserState).
            8 -> fragment.updateAnalyticsUserState()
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
