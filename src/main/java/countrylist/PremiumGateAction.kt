/*
 * Routes a tap on a gated server to a paywall: after a status lookup and the x() check, it either
 * starts the PaywallIntents intent with source server_list or calls launchPaywall with the server
 * name in its source tag.
 */
package countrylist

import aj.m0_2
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlinx.coroutines.withContext
import paywall.PaywallIntents
import premium.AppHelpers

suspend fun CountryListFragment.premiumGateAction(serverName: String) {
    val context = requireContext().applicationContext
    val isPremium = withContext(m0_2.b) { PremiumStatusLookup(context) }
    if (!x()) return
    
    if (isPremium) {
        // Open the paywall screen with the server list as source
        startActivity(PaywallIntents.createIntent(
            requireContext(),
            false,
            null,
            "server_list",
            14
        ))
    } else {
        // Signed out: open the paywall first
        AppHelpers.launchPaywall(
            requireContext(),
            "server_list_premium:$serverName"
        )
    }
}
