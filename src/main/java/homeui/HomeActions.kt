package homeui

import android.view.View
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import io.securevpn.android.R
import vpn.state.VpnConnectionState

/**
 * The variant-A home's actions that its helpers call back, one kind each. The map's full-screen
 * toggle (MapGestureController) takes kind 0, the map in use (null without a view), kind 1, run
 * once the map fills the screen: the docked cards under it give way, and kind 3, run once it is
 * back in its card: they show again and the map's selection is drawn anew.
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
        }
        return Unit
    }
}
