/*
 * Gathers everything the locations screen needs into one FetchStatus: whether servers are
 * available, the selected protocol, the locations that pass ServerRules for that protocol, and the
 * saved selection.
 */
package app.tv

import android.content.Context
import de.blinkt.openvpn.vpnservice.model.displayCity
import app.connect.ConnectTargets as ServerRules
import app.serverrepo.ServerRepository
import app.tv.TvServerSelector as ServerAvailability
import app.tv.home.Loaded as FetchStatus
import vpn.VpnProtocols

/** Loads the locations matching the selected protocol and the saved location. */
internal class TvLocationsLoader(
    private val context: Context,
) {
    suspend fun load(): FetchStatus {
        val available = ServerAvailability.awaitServers(context)
        val protocol = VpnProtocols.getPreferredProtocol(context)
        val flag = ServerRules.shouldRestrictPremium()
        val matching =
            ServerRepository.getInstance(context).cachedServerList.orEmpty()
                .filter {
                    ServerRules.isServerUsable(
                        it,
                        protocol,
                        flag,
                    )
                }.mapTo(ArrayList()) { TvLocation(it.countryCode, it.displayCity()) }
        val saved =
            context.applicationContext
                .getSharedPreferences("tv_prefs", Context.MODE_PRIVATE)
        // Blank values count as absent. A saved selection exists only when both country and city
        // are present, so a saved country with an empty city gives null.
        val country = saved.getString("location_country", null)?.takeIf { !it.isBlank() }
        val city = saved.getString("location_city", null)?.takeIf { !it.isBlank() }
        val selected = if (country != null && city != null) TvLocation(country, city) else null
        return FetchStatus(available, protocol, matching, selected)
    }
}
