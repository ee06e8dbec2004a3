/*
 * Restores a purchase by running a manual entitlement check and turning its three-way answer into
 * a restored success, a no-active-plan error or a check-failed error.
 */
package app.paywall

import de.blinkt.openvpn.activities.paywall.PaywallFragment
import de.blinkt.openvpn.feature.support.api.dto.SupportOrigin
import io.securevpn.android.R
import premium.RefreshReason

private suspend fun PaywallFragment.restorePurchases() {
    when (checkEntitlement(RefreshReason.MANUAL)) {
        true -> onPurchaseSucceeded(null, restored = true)
        false -> {
            setProcessing(null, false)
            val msg = getString(R.string.paywall_restore_none_web)
            showPurchaseError(msg, SupportOrigin.RESTORE_FAILURE, "no_active_plan")
        }
        // Null means the check itself failed rather than finding no plan, so a different message
        // and error code are shown.
        null -> {
            setProcessing(null, false)
            val msg = getString(R.string.support_feedback_restore_failed)
            showPurchaseError(msg, SupportOrigin.RESTORE_FAILURE, "web_checkout account check failed")
        }
    }
}
