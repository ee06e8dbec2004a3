package de.blinkt.openvpn.feature.support.ui.conversation

import io.securevpn.android.R

/**
 * Announces the cancellation first, then either closes the screen or reloads the ticket.
 */
internal suspend fun SupportConversationViewModel.cancelConversation() {
    events.send(ConversationEvent.Announce(R.string.support_conv_cancelled))
    // Without a ticket there is nothing to reload, so the screen is closed.
    if (replyTargetId == null) {
        events.send(ConversationEvent.CloseConversation)
    } else {
        loadConversation(isFirstLoad = false)
    }
}
