/*
 * Applies the result of accepting an invitation. It hides the progress indicator, logs and toasts
 * on success, and toasts the error otherwise.
 */
package de.blinkt.openvpn.family

import app.shared.Analytics
import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger

internal fun FamilyActivity.applyAcceptInvitationResult(res: FamilyResult<InvitationActionResponse>) {
    progress.visibility = View.GONE
    if (res is FamilyResult.Success) {
        Analytics.logEvent("family_invite_accepted", mapOf("content_type" to "family_invite"))
        VmpToast.show(this, res.value.message ?: "Invitation accepted")
        // Only a successful acceptance asks for a debounced premium-status refresh, tagged as a
        // manual trigger.
        PremiumStatusProvider.refreshDebounced(
            PurchaseTrigger.MANUAL
        )
    } else {
        // Falls back to fixed text when the result carries no error message.
        VmpToast.show(this, res.errorOrNull() ?: "Could not accept invitation", VmpToastType.ERROR, error = true)
    }
    // Reload the family status whatever the outcome.
    refreshStatus()
}
