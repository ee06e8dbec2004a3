/*
 * Switches a live connection to another VPN protocol. The sign-in state is read off the main
 * thread, and a signed-out user gets a sign-in prompt instead of a switch. Otherwise a cached
 * server on the target protocol is picked, the protocol is stored as preferred and the app
 * reconnects through connectToServer. Every early return happens before the preference is written,
 * so a refused or failed switch leaves the stored protocol unchanged.
 */
package app.home

import android.content.Context
import android.util.Log
import app.serverrepo.ServerRepository
import de.blinkt.openvpn.feature.home.HomeFragment
import de.blinkt.openvpn.ui.ProtocolLockPrompt
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.vpnservice.model.displayCity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vpn.VpnProtocols

internal suspend fun HomeFragment.protocolSwitchTask(protocol: String, context: Context) {
    val signedOut = withContext(Dispatchers.IO) { isSignedOut(context) }
    // The fragment and service are checked again after the IO hop because either may be gone by
    // then. Without a bound service the switch is abandoned silently.
    if (!isAdded || vpnService == null) return

    // Signed out with a live tunnel: refuse the switch and show the sign-in prompt.
    if (signedOut) {
        Log.i("HomeFragment", "[VMP][ConnectFlow] changeProtocolWhileConnected REFUSED — signed out with a live tunnel ⇒ sign-in prompt")
        ProtocolLockPrompt.show(requireActivity(), "connected_card")
        return
    }

    // Pick a server on the target protocol and connect to it.
    if (serverRepository == null) {
        serverRepository = ServerRepository.getInstance(requireContext())
    }
    // Only the cached list is consulted. A null cache counts as empty, which ends in the refresh
    // toast below.
    val servers = serverRepository!!.getCachedServerList2() ?: emptyList()
    val targetCountry = currentCountryCode
    // An empty city makes both the same-location search and the later sameLocation flag fail, so
    // matching falls through to the fallbacks.
    val targetCity = cityView?.text?.toString()?.trim() ?: ""

    // Prefer the same location (country + city) on the new protocol; fall back to a US
    // server on the protocol, then to any server on the protocol.
    var target = servers.firstOrNull { s ->
        HomeFragment.matchesProtocol(s, protocol) &&
                s.countryCode.equals(targetCountry, ignoreCase = true) &&
                targetCity.isNotEmpty() && displayCity(s).equals(targetCity, ignoreCase = true)
    }
    // For example, when connected in DE/Berlin with no Berlin server on the new protocol, the
    // first search misses. This search then takes the first US server on that protocol, and
    // failing that the next step takes the first server on the protocol in list order.
    if (target == null) {
        target = servers.firstOrNull { s ->
            HomeFragment.matchesProtocol(s, protocol) && s.countryCode.equals("us", ignoreCase = true)
        }
    }
    if (target == null) target = servers.firstOrNull { s -> HomeFragment.matchesProtocol(s, protocol) }

    Log.i("HomeFragment", "[VMP][ConnectFlow] changeProtocolWhileConnected: to=" + protocol +
            " fromCountry=" + targetCountry + " fromCity='" + targetCity + "' cachedServers=" + servers.size +
            " candidatesOnProtocol=" + servers.count { s -> HomeFragment.matchesProtocol(s, protocol) } +
            " → picked=" + (target?.let { "${it.countryCode}/${displayCity(it)} batch=${it.batchId}" } ?: "NONE"))

    val t = target
    if (t == null) {
        VmpToast.show(requireContext(),
            "Tap Refresh beside Countries to update the server list, then switch protocol",
            isLongToast = true)
        return
    }

    // A protocol-specific batch id takes precedence over the server's own. A server with neither
    // cannot be connected, so the user is told and nothing else changes.
    val b = HomeFragment.getProtocolBatchId(t) ?: t.batchId
    if (b == null) {
        VmpToast.show(requireContext(), "No " + HomeFragment.protocolLabel(protocol) + " server for this location",
            isLongToast = true)
        return
    }

    VpnProtocols.setPreferredProtocol(requireContext(), protocol)
    // This is recomputed for the chosen server, which may come from a fallback search. It only
    // decides whether the toast names the new city.
    val sameLocation = t.countryCode.equals(targetCountry, ignoreCase = true) &&
            targetCity.isNotEmpty() && displayCity(t).equals(targetCity, ignoreCase = true)
    VmpToast.show(requireContext(),
        if (sameLocation) "Switching to " + HomeFragment.protocolLabel(protocol) + "…"
        else "Switching to " + HomeFragment.protocolLabel(protocol) + " (" + displayCity(t) + ")…")
    Log.i("HomeFragment", "[VMP][ConnectFlow] HomeFragment.changeProtocolWhileConnected → " + protocol +
            " @ " + t.countryCode + "/" + displayCity(t) + " batch=" + b + " (sameLocation=" + sameLocation + ")")
    connectToServer(t, b)
}
