package app.paywall

import de.blinkt.openvpn.activities.paywall.PaywallFragment
import io.securevpn.android.R
import kotlinx.coroutines.delay
import premium.RefreshReason
import app.feedback.PanelState

/**
 * Confirms a purchase by checking entitlement up to three times, waiting stepDelays[attempt]
 * milliseconds before each check. The first true result ends in success, and anything else leads
 * to the backed-out path.
 */
private suspend fun PaywallFragment.postPurchaseCheck(plan: Plan) {
    for (attempt in 0 until 3) {
        // stepDelays needs at least three entries, and an entry of zero or less runs the check
        // without waiting.
        val delayMs = PaywallFragment.stepDelays[attempt]
        if (delayMs > 0) delay(delayMs)
        val confirmed = checkEntitlement(RefreshReason.POST_PURCHASE)
        if (confirmed == true) {
            onPurchaseSucceeded(plan, restored = false)
            return
        }
    }
    // Reached only when none of the three checks returned true; a false and a null result are
    // handled the same way.
    setProcessing(null, false)
    // The payment was not confirmed after all attempts.
    outcomeState.advanceTo(PanelState.BACKED_OUT)
    showToast(getString(R.string.paywall_payment_not_seen))
}
