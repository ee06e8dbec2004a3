/*
 * Checks after a purchase whether the payment has gone through, asking the fragment up to three
 * times after its retry delays. A confirmed payment is tracked. Otherwise checkout is reset and
 * backed out, and an error is shown.
 */
package paywall

import de.blinkt.openvpn.activities.paywall.PaywallFragment

import io.securevpn.android.R

import app.feedback.CheckoutState

import app.premium.PurchaseTrigger

import app.support2.AppUtils

internal suspend fun paymentPollLoop(fragment: PaywallFragment, plan: PaywallPlan) {
    val delays = PaywallFragment.RETRY_DELAYS_MS
    // Polls exactly three times, waiting the matching delay before each attempt
    for (attempt in 0 until 3) {
        // RETRY_DELAYS_MS must hold at least three entries. A zero entry polls without waiting.
        val delayMs = delays[attempt]
        if (delayMs > 0) AppUtils.delay(delayMs)
        // A null status counts as not seen, the same as false.
        if (fragment.awaitPaymentStatus(PurchaseTrigger.POST_PURCHASE) == true) {
            fragment.trackPurchaseResult(plan, isRestore = false)
            return
        }
    }
    fragment.setCheckoutState(null, browserOpened = false)
    fragment.tabState.advance(CheckoutState.BACKED_OUT)
    fragment.showError(fragment.getString(R.string.paywall_payment_not_seen))
}
