/*
 * Handles a tap on a premium country. It checks premium status on the IO dispatcher and then opens
 * a paywall in both cases: through ServiceAdapter's intent when the check passes, and through
 * ViewHelpers with a country-tagged source when it fails. PremiumCountryConnectCoroutine wraps
 * this as a suspend lambda.
 */
package app.serverlist2

import app.bridge.ServiceAdapter
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.premium.ViewHelpers

suspend fun connectPremiumCountry(fragment: CountryListFragment, countryName: String) {
    val appCtx = fragment.requireContext().applicationContext
    val vpnAvailable = withContext(Dispatchers.IO) { tryCheckPremiumStatus(appCtx, "CountryListFragment") }
    // The fragment may have been detached during the check, and requireContext would then throw.
    if (!fragment.isAdded) return
    return if (vpnAvailable) {
        fragment.startActivity(
            ServiceAdapter.paywallIntent(fragment.requireContext(), entrySource = "server_list")
        )
    } else {
        // For example, countryName "Japan" gives the source "server_list_premium:Japan".
        ViewHelpers.openPaywall(fragment.requireContext(), "server_list_premium:$countryName")
    }
}

/** The launch block of CountryListFragment.reportPremiumServerBlocked: [connectPremiumCountry]. */
class PremiumCountryConnectCoroutine(
    private val fragment: CountryListFragment,
    private val countryName: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = connectPremiumCountry(fragment, countryName)
}
