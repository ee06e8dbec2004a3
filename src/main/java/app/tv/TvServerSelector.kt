/*
 * Gives the TV screens two steps over the shared ServerRepository: awaitServers gates on the list
 * being present, then selectServer narrows the protocol's servers to eligible ones and either lets
 * ServerRules choose or matches a country and city into a ServerLocation.
 */
package app.tv

import android.content.Context
import com.google.android.gms.internal.measurement.o4_2
import de.blinkt.openvpn.vpnservice.model.displayCity
import app.serverrepo.ServerRepository
import servers.ServerLocation
import servers.ServerRules
import kotlin.jvm.internal.Ref
import kotlin.text.equals

/**
 * Server lookup for the TV screens.
 */
internal object TvServerSelector {

    /**
     * Waits briefly for the server list. If servers are already there, a refresh is
     * started when needed and true is returned; otherwise waits up to 10 seconds for loading.
     */
    suspend fun awaitServers(context: Context): Boolean {
        val repo = ServerRepository.getInstance(context)
        // Waits up to 3 seconds for the cache, but the result is ignored and the list is checked
        // directly.
        repo.awaitCache(3_000)
        if (repo.servers.isNotEmpty()) {
            if (!repo.isServerListStale) repo.refreshIfStale(null)
            return true
        }
        return repo.isLoaded(10_000)
    }

    /**
     * Selects a server for the given protocol using the ServerRules engine.
     *
     * [ServerLocation].id is the server's objectId, or its stringified int `id` when there is none.
     * When [choice] is null (auto mode), ServerRules picks from the eligible servers.
     * Otherwise the first eligible server matching country code and city is returned.
     */
    fun selectServer(context: Context, protocol: String, choice: LocationFilter?): ServerLocation? {
        val locationSortOrder = ServerRules.strictFilteringEnabled()
        val protocolServers = o4_2.i(ServerRepository.getInstance(context), protocol)
        // Only servers passing ServerRules.isEligible for this protocol are considered in both
        // modes, so an empty list means no match in specific mode.
        val eligible = protocolServers.filter { ServerRules.isEligible(it, protocol, locationSortOrder) }
        if (choice == null) {
            // Auto mode: let ServerRules pick from the eligible servers.
            return ServerRules.pickServer(protocol, eligible, ServerRules.strictFilteringEnabled())
        }
        // Specific location: find the matching server.
        val match = eligible.firstOrNull { server ->
            equals(choice.countryCode, server.countryCode, true) &&
                equals(choice.city, server.displayCity(), true)
        } ?: return null
        // The matched server must have a batchId (!!). With no objectId, id falls back to the int
        // id as text, so 42 becomes "42", while objectId stays null.
        return ServerLocation(
            region = match.batchId!!,
            country = match.countryCode,
            city = match.displayCity(),
            id = match.objectId ?: match.id.toString(),
            objectId = match.objectId,
            latitude = match.latitude,
            longitude = match.longitude,
        )
    }

}
