package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.delay

/**
 * Background ticker for the chat screen. Every 10 seconds it refreshes the
 * messages without showing the loading state.
 */
internal class ConversationPollCoroutine(
    private val fragment: SupportConversationFragment,
) {
    suspend fun run() {
        while (true) {
            // The delay runs before the first refresh, so nothing is fetched until 10 seconds
            // after the loop starts.
            delay(10_000L)
            val viewModel = fragment.viewModel
            // Quiet refresh. Skip silently if a load is already running so
            // ticks don't stack.
            val inFlight = viewModel.loadJob
            if (inFlight?.isActive == true) continue
            viewModel.refreshMessages(showLoading = false)
        }
    }
}
