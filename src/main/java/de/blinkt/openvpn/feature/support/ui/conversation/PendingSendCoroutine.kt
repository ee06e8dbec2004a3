/*
 * Finishes a pending send by releasing the player and then reporting SendOk or SendFailed to the
 * screen.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.support.ResultFailure
import app.support.ResultSuccess

private fun SupportConversationViewModel.pendingSendCoroutine() {
    viewModelScope.launch {
        player.release()
        val key = replyKey
        // Without a reply key, the conversation id, if any, is refreshed and success is reported
        // without checking the ticket.
        if (key == null) {
            conversationId?.let { repository.refreshTicket(it) }
            eventChannel.send(ConversationEvent.SendOk)
            return@launch
        }
        // Otherwise the result of ensureTicketReady decides which event is sent.
        when (repository.ensureTicketReady(key)) {
            is ResultSuccess -> eventChannel.send(ConversationEvent.SendOk)
            is ResultFailure -> eventChannel.send(ConversationEvent.SendFailed)
        }
    }
}
