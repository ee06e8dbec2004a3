/*
 * One Function1 class whose kind field picks one of four behaviours. Kinds 0–2 expect the fragment
 * as payload. Kind 0 handles a tapped map marker (a ServerLocation), kind 1 reacts to a list of
 * visible servers and kind 2 switches protocol for the widget. Any other kind acts as a predicate:
 * it checks a ServerListEntry against the protocol string held in payload. Arguments and payload
 * are cast unchecked, so a mismatched type throws ClassCastException.
 */
package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.ui.VmpDialog
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntry
import de.blinkt.openvpn.vpnservice.serverlist.model.supports
import io.securevpn.android.R
import java.util.Locale
import vpn.state.ConnectionSnapshot
import vpn.state.ConnectionStatus2
import vpn.state.VpnConnectionState

/** Lambda-site leaf with an Any-argument erasure `Function1`. */
class HomeFragmentLambda(
    private val kind: Int,
    private val payload: Any?,
) : Function1<Any?, Any?> {
    /**
     * Every branch returns Unit except the predicate branch, which returns the Boolean from
     * supports boxed as Any.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> { val fragment = payload as HomeVariantAFragment
            val location = p1 as ServerLocation
            val markersOverlay = fragment.mapController?.markersOverlay
            if (markersOverlay != null && markersOverlay.isFilteredOut(location)) {
                // Marker hidden by the protocol filter: offer to switch to its protocol.
                val availableProtocols = location.protocols
                // Only the first listed protocol is offered. An empty protocol list falls through
                // to the generic toast, and the map is not recentred.
                val target = availableProtocols.firstOrNull()
                if (target == null) {
                    VmpToast.show(fragment.requireContext(), fragment.getString(R.string.v2_location_other_protocol_generic))
                } else {
                    fragment.mapController?.setCenterLocation(location.latitude, location.longitude)
                    val cityName = fragment.locationDisplayName(location)
                    // The label is chosen case-insensitively, so "WireGuard" lowercases to
                    // "wireguard" and is labelled "WireGuard". Any protocol other than openvpn or
                    // wireguard is labelled "VMPGuard".
                    val targetLabel = when (target.lowercase(Locale.ROOT)) {
                        "openvpn" -> "OpenVPN"
                        "wireguard" -> "WireGuard"
                        else -> "VMPGuard"
                    }
                    VmpDialog.with(fragment.requireContext())
                        .title(fragment.getString(R.string.v2_switch_protocol_title, cityName))
                        .message(fragment.getString(R.string.v2_switch_protocol_message, cityName, targetLabel))
                        .positive(fragment.getString(R.string.v2_switch_protocol_action, targetLabel)) {
                            fragment.prepareForActionClick("switchProtocol[clmarker]", target)
                            // Runs only when the positive button is tapped. The tapped location is
                            // passed as the server, and no country code is given.
                            fragment.chooseProtocolThen(target, "clmarker", countryCode = null, server = location)
                        }
                        .negative(fragment.getString(android.R.string.cancel))
                        .show()
                }
            } else {
                // This reads the current value of the state flow once, with no subscription. The
                // value is assumed to be a ConnectionSnapshot.
                val currentState = (VpnConnectionState.snapshotFlow.value
                    as ConnectionSnapshot).state
                if (currentState == ConnectionStatus2.CONNECTED) {
                    if (fragment.isConnectedTo(location)) {
                        // Connected to this server — only center the map on it.
                        fragment.switchTarget = null
                        fragment.mapController?.selectServer(null)
                        fragment.hideSwitchButton()
                        fragment.mapController?.setCenterLocation(
                            location.latitude, location.longitude,
                        )
                        VmpToast.show(
                            fragment.requireContext(),
                            fragment.getString(R.string.v2_already_connected),
                        )
                    } else {
                        // Connected to a different server — pending switch.
                        fragment.switchTarget = location
                        // switchTarget keeps the tapped location for the switch button, and the
                        // map highlights it by id.
                        fragment.mapController?.selectServer(location.id)
                        fragment.mapController?.setCenterLocation(
                            location.latitude, location.longitude,
                        )
                        fragment.showSwitchButton(location)
                    }
                } else if (HomeVariantAFragment.isConnectingState(currentState)) {
                    // Just zoom the map to the tapped marker, don't swap target
                    fragment.mapController?.setCenterLocation(
                        location.latitude, location.longitude,
                    )
                } else {
                    // When neither connected nor connecting, the tapped marker becomes the next
                    // connection target. Its location, country code and title are stored, then the
                    // status UI is redrawn for the current state.
                    fragment.lastLocation = location
                    fragment.pendingCountryCode = location.countryCode
                    // Prefer the marker's city name, else the country's display name.
                    fragment.pendingLocationTitle =
                        HomeVariantAFragment.extractCityOrNull(location.name)
                            ?: fragment.getCountryDisplayName(location.countryCode)

                    fragment.mapController?.selectServer(location.id)
                    fragment.mapController?.setCenterLocation(
                        location.latitude, location.longitude,
                    )
                    fragment.updateStatusUi(currentState)
                }
            }
            Unit }
        1 -> { val fragment = payload as HomeVariantAFragment
            // A null or empty list does nothing. Only a non-empty list triggers map re-derivation
            // for pendingMapKey and then the connected-marker refresh, in that order.
            val visible = p1 as List<*>?
            if (!visible.isNullOrEmpty()) {
                // Servers arrived — re-run the map derivation and refresh the connected marker.
                fragment.rederiveMap(fragment.pendingMapKey)
                fragment.flushConnectedMarker()
            }
            Unit }
        2 -> { val fragment = payload as HomeVariantAFragment
            val proto = p1 as String
            fragment.switchProtocol(proto, source = "widget")
            Unit }
        else -> { val protocol = payload as String;
             // payload holds the protocol and p1 the entry, the reverse of the other branches,
             // where payload is the fragment.
             val entry = p1 as ServerListEntry; supports(entry, protocol) as Any }
    }
}
