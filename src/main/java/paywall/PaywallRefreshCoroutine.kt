package paywall

import app.premium.PurchaseTrigger
import de.blinkt.openvpn.activities.paywall.PaywallFragment

/**
 * Manually refreshes the plans; when the refresh is accepted and nothing else holds the screen, the host shows loading.
 */
private suspend fun PaywallFragment.PaywallRefreshCoroutine() {
    val accepted = refreshPlans(PurchaseTrigger.MANUAL)
    // Null or false means the refresh was not accepted.
    if (accepted != true) return
    // Loading is skipped while closing or while a checkout is pending.
    if (!isClosing && pendingCheckout == null) loadingHost()?.showLoading(this)
}
