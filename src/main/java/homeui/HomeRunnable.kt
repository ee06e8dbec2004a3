package homeui

import android.view.View
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import io.securevpn.android.R
import mapview.MapController
import util.AppLog
import vpn.state.VpnConnectionState

/**
 * The variant-A home's posted work. Kind 1, posted once its view is built: the map is set up
 * once on the layout's marker overlay (without the map's views it stays null), a tap on a server
 * goes to MapMarkerTap, then the connected server is marked and the map's servers derived. Kind 0,
 * posted when the home shows again: the map goes back to its focus point and the status, the
 * selection and the switch button are drawn anew.
 */
class HomeRunnable(private val fragment: HomeVariantAFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            if (fragment.view == null || !fragment.isAdded || fragment.isHidden) return
            runCatching {
                fragment.mapController?.let {
                    val latitude = it.focusLatitude
                    val longitude = it.focusLongitude
                    if (latitude != null && longitude != null) it.centerOn(latitude, longitude, false)
                }
                fragment.updateConnectionUi(VpnConnectionState.snapshotFlow.value.state)
            }.exceptionOrNull()?.let { AppLog.w("onHiddenChanged re-assert failed: ", it.message, "HomeVariantAFragment") }
            return
        }
        if (kind != 1) {
            return
        }
        val root = fragment.view ?: return
        if (!fragment.isAdded || fragment.mapController != null) {
            return
        }
        val container = root.findViewById<View>(R.id.mapContainer)
        val markers = root.findViewById<MapServerMarkersOverlay>(R.id.serverMarkersOverlay)
        if (container != null && markers != null) {
            // A drag on the map is the map's, not a tab swipe.
            container.setTag(R.id.swipe_nav_opt_out, true)
            markers.setOnSingleMarkerTapListener(MapMarkerTap(fragment))
            fragment.mapController = MapController(markers)
        }
        fragment.refreshConnectedMarker()
        fragment.restoreMapSelection()
    }
}
