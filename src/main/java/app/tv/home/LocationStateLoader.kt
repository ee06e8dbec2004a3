/*
 * Builds the locations offered for the preferred protocol, along with the saved choice. It waits
 * for ServerFinder, keeps only servers usable for that protocol and the user's paid status, and
 * maps them to TvLocation. The saved choice is read from the tv_prefs preferences.
 */
package app.tv.home

import android.content.Context
import app.connect.ConnectTargets
import app.serverlist.ServerListStore
import com.google.android.gms.internal.measurement.e4_2
import de.blinkt.openvpn.vpnservice.model.displayCity
import vpn.VpnProtocols

class LocationStateLoader(private val context: Context) {

    suspend fun load(): LoadedLocations {
        // The wait result is only reported as serversLoaded. Loading goes on even when it is
        // false.
        val minimumDelayPassed = ServerFinder.instance.awaitServers(context)

        val activeProtocol = VpnProtocols.getPreferredProtocol(context)

        val isPremium = ConnectTargets.isPaidUser()
        val servers = e4_2.m(ServerListStore.instance.getServers(context), activeProtocol)

        val list = servers
            .filter { ConnectTargets.isServerUsable(it, activeProtocol, isPremium) }

        val result = list.map { TvLocation(it.countryCode, displayCity(it)) }
        
        val pref = context.applicationContext.getSharedPreferences(
            "tv_prefs", Context.MODE_PRIVATE
        )

        // chosen is non-null only when both country and city are stored and non-blank. A country
        // saved without a city yields null.
        val chosen = pref.getString("location_country", null)
            ?.takeIf { it.isNotBlank() }
            ?.let { country ->
                pref.getString("location_city", null)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { city -> TvLocation(country, city) }
            }
        return LoadedLocations(
            serversLoaded = minimumDelayPassed,
            protocol = activeProtocol,
            locations = result,
            chosen = chosen,
        )
    }
}
