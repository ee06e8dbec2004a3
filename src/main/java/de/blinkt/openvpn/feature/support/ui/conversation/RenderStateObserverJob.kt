/*
 * Renders each view model state through a new ConversationStateCollector bound to the fragment.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

internal class RenderStateObserverJob(private val fragment: SupportConversationFragment) {
    suspend fun run() =
            fragment.viewModel.state.collect(
                    ConversationStateCollector(fragment)
            )
}
