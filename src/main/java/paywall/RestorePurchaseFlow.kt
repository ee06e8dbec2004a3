/*
 * Handles a manual restore by acting on the payment check's three possible results. A true result
 * records a restored purchase. Any other result resets checkout and reports a restore failure.
 */
package paywall

import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin

import io.securevpn.android.R

import app.premium.PurchaseTrigger

internal suspend fun restorePurchaseFlow(fragment: PaywallFragment) {
    // False is reported as no active plan and null as a failed account check. Each case has its
    // own message and reason.
    when (fragment.awaitPaymentStatus(PurchaseTrigger.MANUAL)) {
        true -> fragment.trackPurchaseResult(null, isRestore = true)
        false -> {
            fragment.setCheckoutState(null, browserOpened = false)
            fragment.reportFailure(
                fragment.getString(R.string.paywall_restore_none_web),
                SupportOrigin.RESTORE_FAILURE, "no_active_plan",
            )
        }
        null -> {
            fragment.setCheckoutState(null, browserOpened = false)
            fragment.reportFailure(
                fragment.getString(R.string.support_feedback_restore_failed),
                SupportOrigin.RESTORE_FAILURE, "web_checkout account check failed",
            )
        }
    }
}
