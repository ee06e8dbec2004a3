/*
 * Refreshes the ticket and, only on success, sets the loaded detail's unread count to zero.
 * autoPlayed is reset whatever the result.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.support5.ApiSuccess
import kotlinx.coroutines.flow.update

internal suspend fun SupportConversationViewModel.loadMessages(conversationId: String) {
    if (ticketManager.refreshTicket(conversationId) is ApiSuccess) {
        mutableState.update { state -> state.copy(detail = state.detail?.copy(unread = 0)) }
    }

    autoPlayed = false
}
