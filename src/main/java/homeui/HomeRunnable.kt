package homeui

import android.view.View
import de.blinkt.openvpn.feature.home.HomeVariantAFragment
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import io.securevpn.android.R
import mapview.MapController

/**
 * The variant-A home's posted work. Kind 1, posted once its view is built: the map is set up
 * once on the layout's marker overlay (without the map's views it stays null), then the connected
 * server is marked. Kind 0 (re-asserting the map when
 * the home shows again) waits with its caller in HomeVariantAFragmentPending.kt.
 */
class HomeRunnable(private val fragment: HomeVariantAFragment, private val kind: Int) : Runnable {
    override fun run() {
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
            fragment.mapController = MapController(markers)
        }
        fragment.refreshConnectedMarker()
    }
}
