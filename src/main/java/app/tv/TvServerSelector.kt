/*
 * Gives the TV screens two steps over the shared ServerRepository: awaitServers gates on the list
 * being present, then selectServer narrows the protocol's servers to eligible ones and either lets
 * ServerRules choose or matches a country and city into a ServerLocation.
 */
package app.tv

import android.content.Context
import de.blinkt.openvpn.vpnservice.model.displayCity
import app.connect.ConnectTarget as ServerLocation
import app.connect.ConnectTargets as ServerRules
import app.serverlist.ServerListStore
import app.serverrepo.ServerRepository

/**
 * Server lookup for the TV screens.
 */
internal object TvServerSelector {

    /**
     * Waits briefly for the server list. If servers are already there, a refresh is
     * started when needed and true is returned; otherwise waits up to 10 seconds for loading.
     */
    suspend fun awaitServers(context: Context): Boolean {
        val repo = ServerListStore.get(context)
        // Waits up to 3 seconds for the cache, but the result is ignored and the list is checked
        // directly.
        repo.awaitHydrated(3_000)
        if (repo.entries.isNotEmpty()) {
            if (!repo.isCacheFresh()) repo.addListener(null)
            return true
        }
        return repo.ensureLoaded(10_000)
    }

    /**
     * Selects a server for the given protocol using the ServerRules engine.
     *
     * [ServerLocation].id is the server's objectId, or its stringified int `id` when there is none.
     * When [choice] is null (auto mode), ServerRules picks from the eligible servers.
     * Otherwise the first eligible server matching country code and city is returned.
     */
    fun selectServer(context: Context, protocol: String, choice: TvLocation?): ServerLocation? {
        val locationSortOrder = ServerRules.shouldRestrictPremium()
        val protocolServers = ServerRepository.getInstance(context).cachedServerList.orEmpty()
        // Only servers passing ServerRules.isEligible for this protocol are considered in both
        // modes, so an empty list means no match in specific mode.
        val eligible = protocolServers.filter { ServerRules.isServerUsable(it, protocol, locationSortOrder) }
        if (choice == null) {
            // Auto mode: let ServerRules pick from the eligible servers.
            return ServerRules.pickConnectTarget(protocol, eligible, ServerRules.shouldRestrictPremium())
        }
        // Specific location: find the matching server.
        val match = eligible.firstOrNull { server ->
            choice.countryCode.equals(server.countryCode, true) &&
                choice.city.equals(server.displayCity(), true)
        } ?: return null
        // The matched server must have a batchId (!!). With no objectId, id falls back to the int
        // id as text, so 42 becomes "42", while objectId stays null.
        return ServerLocation(
            match.batchId!!,
            match.countryCode,
            match.displayCity(),
            match.objectId ?: match.id.toString(),
            match.objectId,
            match.latitude,
            match.longitude,
        )
    }

}
