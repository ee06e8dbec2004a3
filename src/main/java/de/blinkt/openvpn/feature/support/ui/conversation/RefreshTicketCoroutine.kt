/*
 * Marks a ticket read and, on success, sets the summary's unread count to zero in the UI state.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.support.ResultSuccess

private fun SupportConversationViewModel.refreshTicketCoroutine(ticketId: String) {
    viewModelScope.launch {
        val result = repository.markTicketRead(ticketId)
        if (result is ResultSuccess) {
            var expected: SupportConversationViewModel.UiState
            var next: SupportConversationViewModel.UiState
            // If another writer changes the state between the read and compareAndSet, the loop
            // reads and copies again, so that update is not overwritten; a null summary stays
            // null.
            do {
                expected = stateFlow.value
                next =
                    expected.copy(
                        summary =
                            expected.summary?.copy(unread = 0),
                    )
            } while (!stateFlow.compareAndSet(expected, next))
        }
        // Reset whether or not marking the ticket read succeeded.
        loadTriggered = false
    }
}
