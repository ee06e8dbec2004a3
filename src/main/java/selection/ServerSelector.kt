package selection

import de.blinkt.openvpn.vpnservice.model.Server
import de.blinkt.openvpn.vpnservice.viewmodel.ServerListViewModel

/**
 * Picks the best server among candidates: the last connected one, then the closest by the view
 * model's distance-sorted ids, then the view model's fastest server, then the least loaded.
 */
class ServerSelector(val size: Int) {
    companion object {
        @JvmStatic
        fun selectBest(servers: List<Server>, model: ServerListViewModel, lastConnectedId: String?): Server? {
            if (servers.isEmpty()) return null
            fun byId(id: String) = servers.firstOrNull { it.objectId == id || it.id.toString() == id }
            lastConnectedId?.let { id -> byId(id)?.let { return it } }
            for (id in model.getCachedSortedServerIds()) byId(id)?.let { return it }
            model.getFastestServer()?.let { d -> servers.firstOrNull { it.id == d.serverId }?.let { return it } }
            return servers.minByOrNull { it.loadPercentage ?: Double.MAX_VALUE }
        }
    }
}
