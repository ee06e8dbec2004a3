/*
 * Collects the view model's one-shot events into a ConversationEventCollector bound to the
 * fragment, suspending the caller while it runs.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

internal class ConversationEventObserverJob(private val fragment: SupportConversationFragment) {
    suspend fun run() =
            fragment.viewModel.event.collect(
                    ConversationEventCollector(fragment)
            )
}
