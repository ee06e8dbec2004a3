/*
 * Applies a send-invite result to the invite form. Progress, button state and label are reset
 * before branching, so either outcome re-enables sending.
 */
package de.blinkt.openvpn.family

import app.shared.Analytics
import android.view.View
import de.blinkt.openvpn.ui.VmpToast
import de.blinkt.openvpn.ui.VmpToastType
import io.securevpn.android.R

/** Apply the send-invite outcome onto the invite form. */
internal fun FamilyActivity.applySendInviteResult(
    res: FamilyResult<InvitationResponse>,
) {
    progress.visibility = View.GONE
    btnInvite.isEnabled = true
    btnInvite.text = getString(R.string.family_send_invite)
    if (res is FamilyResult.Success) {
        Analytics.logEvent(
            "family_invite_sent",
            mapOf("content_type" to "family_invite", "method" to "email"),
        )
        VmpToast.show(this, res.value.message ?: "Invitation sent", VmpToastType.SUCCESS)
        // Only success clears the email field and reloads status. On failure the typed address
        // stays in the field.
        etInviteEmail.text = null
        refreshStatus()
    } else {
        VmpToast.show(this, res.errorOrNull(), error = true)
    }
}
