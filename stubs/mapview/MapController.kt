/*
 * A plain stand-in for the variant-A home's map renderer (its raster, pan, zoom and fling are not
 * in the tree). It keeps what the home asks of the map: the selected and the connected server on
 * the layout's marker overlay, and the point that the map is focused on.
 */
package mapview

import android.animation.ValueAnimator
import android.view.VelocityTracker
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay

class MapController(val overlay: MapServerMarkersOverlay) {
    var focusLatitude: Double? = null
    var focusLongitude: Double? = null
    var flingAnimator: ValueAnimator? = null
    var velocityTracker: VelocityTracker? = null

    fun selectServer(serverId: String?) {
        overlay.setSelectedServer(serverId)
    }

    fun centerOn(latitude: Double, longitude: Double, animate: Boolean) {
        focusLatitude = latitude
        focusLongitude = longitude
    }

    /** The connected location first, else the overlay's location of [serverId]; nothing moves without one. */
    fun centerOnServer(serverId: String?) {
        val location = overlay.connectedServerLocation
            ?: overlay.serverLocations.filterIsInstance<de.blinkt.openvpn.vpnservice.model.ServerLocation>()
                .firstOrNull { MapServerMarkersOverlay.matchesServer(it, serverId) }
            ?: return
        centerOn(location.latitude, location.longitude, true)
    }

    /** Marks the connected server (by object id, else server id) at its coordinates and clears the selection. */
    fun showConnectedServer(
        serverId: String?,
        objectId: String?,
        latitude: Double,
        longitude: Double,
        countryCode: String?,
        locationName: String?,
        city: String?,
        serverName: String?
    ) {
        overlay.setSelectedServer(null)
        val key = (objectId ?: serverId)?.takeIf { it.isNotBlank() }
        if (key == null) {
            overlay.setConnectedServer(serverId)
        } else {
            overlay.setConnectedServer(overlay.createMarker(key, latitude, longitude, countryCode, locationName, city, serverName))
        }
        centerOnServer(key ?: serverId)
    }

    /** The stand-in posts no work of its own, so there is nothing to remove. */
    fun clearCallbacks() {
    }
}
