package homeui

import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import io.securevpn.android.R
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/**
 * A tap on one server of the variant-A home's map (the marker overlay's single-marker listener).
 * Connected elsewhere, the server becomes the switch target (the switch button); connected there,
 * the map only centres on it; idle, it becomes the pick that the secure button connects to. While
 * a connection is on its way, the map only centres on it.
 */
class MapMarkerTap(private val fragment: HomeVariantAFragment) : (ServerLocation) -> Unit {
    override fun invoke(location: ServerLocation) {
        if (!fragment.isAdded) return
        val state = VpnConnectionState.snapshotFlow.value.state
        fragment.mapController?.centerOn(location.latitude, location.longitude, true)
        if (state == ConnectionStatus2.CONNECTED) {
            if (fragment.isConnectedServer(location)) {
                fragment.switchServer = null
                fragment.mapController?.selectServer(null)
                fragment.hideSwitchButton()
                VmpToast.show(fragment.requireContext(), fragment.getString(R.string.v2_already_connected))
                return
            }
            fragment.switchServer = location
        } else if (HomeVariantAFragment.isConnectingState(state)) {
            return
        } else {
            fragment.pendingServer = location
            fragment.pendingFlagCode = location.countryCode
            fragment.pendingLocationLabel = HomeVariantAFragment.extractCityName(location.name)
                ?: fragment.countryDisplayName(location.countryCode)
        }
        fragment.updateConnectionUi(state)
    }
}
