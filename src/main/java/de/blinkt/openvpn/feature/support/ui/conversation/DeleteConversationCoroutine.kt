/*
 * Deletes the conversation in a view-model coroutine, then posts a removal message and either
 * clears the screen or reloads messages.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.viewModelScope
import io.securevpn.android.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private fun SupportConversationViewModel.deleteConversationCoroutine(id: String?) {
    viewModelScope.launch {
        // With an id, the ticket is marked busy on the repository's IO context; without one, every
        // cached key is refreshed instead.
        if (id != null) {
            withContext(repository.ioContext) {
                repository.markBusy(id)
            }
        } else {
            for (key in cacheKeys) {
                repository.refreshTicket(key)
            }
        }
        eventChannel.send(FeedbackText(R.string.support_conv_removed))
        // Without a reply key the screen gets Cleared; otherwise messages reload as a non-initial
        // refresh.
        if (replyKey == null) {
            eventChannel.send(ConversationEvent.Cleared)
        } else {
            refreshMessages(initialLoad = false)
        }
    }
}
