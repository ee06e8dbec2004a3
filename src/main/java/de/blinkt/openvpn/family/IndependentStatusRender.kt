package de.blinkt.openvpn.family

import android.view.View
import io.securevpn.android.R

/**
 * Renders the independent status. Received invitations take precedence over
 * the free and premium states.
 */
internal fun FamilyActivity.renderIndependentStatus(
    received: List<InvitationDto>,
    ind: FamilyStatus.Independent,
) {
    // (1) Invitations received → gold mail icon, invitations title and the
    //     list of received invitations; the secondary line is hidden.
    if (received.isNotEmpty()) {
        statusBlock.visibility = View.VISIBLE
        ivStatusIcon.setImageResource(R.drawable.ic_email)
        ivStatusIcon.setColorFilter(color(R.color.brand_gold))
        tvStatusPrimary.text = invitationsTitle(received.size)
        // Views persist across renders, so branch (2) re-shows this line after it was hidden here.
        tvStatusSecondary.visibility = View.GONE
        receivedBlock.visibility = View.VISIBLE
        renderReceived(received)
    } else {
        // (2) No invitations → standard independent-state copy + the matching
        //     action. Free: "Get premium" button; premium: the invite block.
        statusBlock.visibility = View.VISIBLE
        tvStatusSecondary.visibility = View.VISIBLE
        ivStatusIcon.setImageResource(R.drawable.diversity_3_24)
        ivStatusIcon.setColorFilter(color(R.color.brand_gold))
        tvStatusPrimary.text = getString(R.string.family_independent_title)
        if (ind.isPremium) {
            tvStatusSecondary.text = getString(R.string.family_independent_premium_sub)
            // Nothing here hides inviteBlock, btnGetPremium or receivedBlock, so one shown earlier
            // stays visible unless reset before this call.
            inviteBlock.visibility = View.VISIBLE
            // Also re-enabled after every send outcome in applySendInviteResult.
            btnInvite.isEnabled = true
        } else {
            tvStatusSecondary.text = getString(R.string.family_independent_free_sub)
            btnGetPremium.visibility = View.VISIBLE
        }
    }
}
