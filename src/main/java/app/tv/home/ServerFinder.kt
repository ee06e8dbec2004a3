package app.tv.home

import android.content.Context
import app.connect.ConnectTarget
import app.connect.ConnectTargets
import app.serverlist.ServerListStore
import com.google.android.gms.internal.measurement.e4_2
import de.blinkt.openvpn.vpnservice.model.displayCity

/**
 * Picks a concrete Server for a TV location choice [TvLocation] or returns a usable default.
 * Returns a ConnectTarget or null when no server matches.
 */
internal object ServerFinder {

    /** Waits for the server list; loads it when the store is still empty. */
    suspend fun awaitServers(context: Context): Boolean {
        val store = ServerListStore.from(context)
        // A bounded wait for the store to fill; a non-empty list then returns true without the
        // longer 10_000 load below.
        store.awaitHydrated(3000)
        if (store.entries.isNotEmpty()) {
            if (!store.isCacheFresh()) store.addListener(null)
            return true
        }
        return store.ensureLoaded(10_000)
    }

    @JvmStatic
    fun findServer(context: Context, protocol: String, location: TvLocation?): ConnectTarget? {
        val isPaid = ConnectTargets.isPaidUser()
        val usable = e4_2.m(ServerListStore.from(context), protocol)
            .filter { ConnectTargets.isServerUsable(it, protocol, isPaid) }
        if (location == null) return ConnectTargets.pickConnectTarget(protocol, usable, ConnectTargets.isPaidUser())
        // Country code and city must both match. The first match in list order wins, and no match
        // returns null with no fallback server.
        val server = usable.firstOrNull {
            zi.t_2.S(location.countryCode, it.countryCode) && zi.t_2.S(location.city, it.displayCity())
        } ?: return null
        return ConnectTarget(
            batchId = server.batchId!!,
            countryCode = server.countryCode,
            city = server.displayCity(),
            objectId = server.objectId ?: server.id.toString(),
            entityId = server.objectId, latitude = server.latitude, longitude = server.longitude,
        )
    }
}
