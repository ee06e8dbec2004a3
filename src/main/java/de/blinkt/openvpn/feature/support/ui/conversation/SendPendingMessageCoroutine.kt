/*
 * Resets the player, then syncs the reply ticket if one exists and sends ReplySent or ReplyFailed
 * depending on the outcome. Without a ticket, it syncs the draft when a conversation id exists and
 * always reports ReplySent.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.support5.ApiSuccess
import app.support5.FailedResult

internal suspend fun SupportConversationViewModel.sendPendingMessage() {
    player.resetState()
    val replyTargetId = replyTargetId
    if (replyTargetId != null) {
        when (ticketManager.syncTicket(replyTargetId)) {
            is ApiSuccess -> events.send(ConversationEvent.ReplySent)

            is FailedResult -> events.send(ConversationEvent.ReplyFailed)
        }
        // Returning here keeps the draft sync from running for a conversation that already has a
        // ticket.
        return
    }
    val conversationId = conversationId
    if (conversationId != null) {
        ticketManager.syncDraft(conversationId)
    }
    events.send(ConversationEvent.ReplySent)
}
