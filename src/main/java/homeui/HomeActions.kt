package homeui

import app.premium.PremiumStatusProvider
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import usage.ConnectAttempts
import vpn.state.VpnConnectionState

/**
 * The variant-A home's small suppliers, picked by kind. Kind 5: the connection's state flow, which
 * the resume collector follows (VpnConnectionState.snapshotFlow); kind 6: the connects the home has counted
 * (ConnectAttempts), which the feature refresher's stats card needs; kind 7: whether the user has
 * premium, for its mode badge (a failing lookup counts as free).
 */
class HomeActions(private val fragment: HomeVariantAFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        5 -> VpnConnectionState.snapshotFlow
        6 -> fragment.context?.let { ConnectAttempts.count(it) } ?: 0
        7 -> runCatching { PremiumStatusProvider.hasPremium() }.getOrDefault(false)
        else -> null
    }
}
