/*
 * Removes stored support conversation data and then reports it through the view model's event
 * channel. A non-null target id wipes that one ticket on the repository's I/O dispatcher, while a
 * null id removes every cache key the view model builds.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import io.securevpn.android.R
import kotlinx.coroutines.withContext

internal class ClearConversationAction(
    private val viewModel: SupportConversationViewModel,
    private val targetId: String?
) {
    suspend fun run() {
        val context = viewModel
        val events = context.events
        val repository = context.repository
        val target = targetId
        if (target != null) {
            withContext(repository.ioDispatcher) {
                repository.wipeTicket(target)
            }
        } else {
            context.buildCacheKeys().forEach { conversationId ->
                repository.removeEntry(conversationId)
            }
        }
        events.send(ConversationEvent.Announce(R.string.support_conv_removed))
        // The screen closes only when no reply target is left; otherwise the conversation reloads
        // without forcing.
        if (context.replyTargetId == null) {
            events.send(ConversationEvent.Close)
        } else {
            context.loadConversation(force = false)
        }
    }
}
