package homeui

import android.view.View
import app.premium.PremiumStatusProvider
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import usage.ConnectAttempts
import vpn.state.VpnConnectionState

/**
 * The variant-A home's actions and small suppliers that its helpers call back, one kind each. The
 * map's full-screen toggle (MapGestureController) takes kind 0, the map in use (null without a
 * view), kind 1, run once the map fills the screen: the docked cards under it give way, and kind 3,
 * run once it is back in its card: they show again and the map's selection is drawn anew. Kind 5:
 * the connection's state flow, which the resume collector follows (VpnConnectionState.snapshotFlow);
 * kind 6: the connects the home has counted (ConnectAttempts), which the feature refresher's stats
 * card needs; kind 7: whether the user has premium, for its mode badge (a failing lookup counts as
 * free).
 */
class HomeActions(private val fragment: HomeVariantAFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return fragment.mapController
            1 -> fragment.view?.findViewById<View>(R.id.v2DockedStack)?.visibility = View.GONE
            3 -> {
                fragment.view?.findViewById<View>(R.id.v2DockedStack)?.visibility = View.VISIBLE
                fragment.updateConnectionUi(VpnConnectionState.snapshotFlow.value.state)
            }
            5 -> return VpnConnectionState.snapshotFlow
            6 -> return fragment.context?.let { ConnectAttempts.count(it) } ?: 0
            7 -> return runCatching { PremiumStatusProvider.hasPremium() }.getOrDefault(false)
        }
        return Unit
    }
}
