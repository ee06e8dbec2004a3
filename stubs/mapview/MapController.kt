/*
 * A plain stand-in for the variant-A home's map renderer (its raster, pan, zoom and fling are not
 * in the tree). It keeps what the home asks of the map: the selected and the connected server on
 * the layout's marker overlay, and the point that the map is focused on.
 */
package mapview

import android.animation.ValueAnimator
import android.content.Context
import android.view.VelocityTracker
import app.serverlist.ServerListStore
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay
import de.blinkt.openvpn.vpnservice.model.ServerLocation
import de.blinkt.openvpn.vpnservice.serverlist.model.ServerListEntryKt
import java.util.Locale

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

    /**
     * The markers for [protocol]: every server of the list with a place ("Country-City" as its
     * name), those of other protocols drawn as unsupported; the selected and connected servers
     * stay marked (the overlay's setServerLocations keeps them).
     */
    fun deriveSelection(context: Context, protocol: String) {
        val locations = ServerListStore.getInstance(context).entries.values
            .filter { it.latitude != null && it.longitude != null }
            .sortedBy { it.objectId }
            .map {
                ServerLocation(
                    it.objectId, (it.countryCode ?: "").uppercase(Locale.ROOT),
                    listOfNotNull(it.country, it.city).joinToString("-"), it.latitude!!, it.longitude!!, 1,
                    it.serverId?.toIntOrNull(), it.name, it.objectId,
                    if (ServerListEntryKt.supports(it, protocol)) setOf(protocol) else setOfNotNull(it.protocol),
                    setOf(it.objectId), it.premiumOnly, it.premiumOnly, it.batchId
                )
            }
        overlay.protocolFilter = protocol
        overlay.setServerLocations(locations)
    }

    /** The stand-in posts no work of its own, so there is nothing to remove. */
    fun clearCallbacks() {
    }
}
