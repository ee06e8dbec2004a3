package app.serverlist2

import app.bridge.ServiceAdapter
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.premium.ViewHelpers

suspend fun connectPremiumCountry(fragment: CountryListFragment, countryName: String) {
    val appCtx = fragment.requireContext().applicationContext
    // Runs off the main thread.
    val vpnAvailable = withContext(Dispatchers.IO) { computeVpnAvailability(appCtx) }
    // The fragment may be detached by now, and requireContext would then throw.
    if (!fragment.isAdded) return
    return if (vpnAvailable) {
        fragment.startActivity(
            ServiceAdapter.paywallIntent(fragment.requireContext(), fromHome = false, source = "server_list")
        )
    } else {
        ViewHelpers.openPaywall(fragment.requireContext(), "server_list_premium:$countryName")
    }
}
