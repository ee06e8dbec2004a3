/*
 * Adds no checks of its own, so onResult is called only by connectWithPaywallCheck.
 */
package app.home

import de.blinkt.openvpn.feature.home.HomeVariantAFragment

// Delegates to connectWithPaywallCheck with the redeploy flag and the result callback.
internal suspend fun HomeVariantAFragment.protocolrefresh(forceRedeploy: Boolean, onResult: (Boolean) -> Unit) {
    connectWithPaywallCheck(forceRedeploy, onResult)
}
