/*
 * Renders sent invitations as rows, each wired to cancel through simpleAction and
 * cancelSentInvitation.
 */
package de.blinkt.openvpn.family

import android.view.View
import io.securevpn.android.R

/** Shows the sent invitations, each with a cancel action. */
internal fun FamilyActivity.renderSentInvitations(sent: List<InvitationDto>) {
    if (sent.isEmpty()) { sentBlock.visibility = View.GONE; return }
    sentBlock.visibility = View.VISIBLE
    tvSentHeader.text = getString(R.string.family_sent_header, sent.size)
    // Old rows are removed first, so re-rendering doesn't duplicate them.
    containerSent.removeAllViews()
    sent.forEach { inv ->
        val id = inv.id
        // A row whose invitation id is null gets a cancel action that does nothing.
        containerSent.addView(
            actionRow(
                inv.inviteeEmail ?: "—",
                inv.status, getString(R.string.family_cancel),
            ) { if (id != null) simpleAction { cancelSentInvitation(id) } },
        )
    }
}
