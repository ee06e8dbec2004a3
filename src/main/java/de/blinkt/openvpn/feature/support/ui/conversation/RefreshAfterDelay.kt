/*
 * Waits 1.5 seconds, then reloads the view model's conversation without forcing it.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.delay

internal class RefreshAfterDelay(
    private val viewModel: SupportConversationViewModel
) {
    suspend fun run() {
        delay(1500L)
        viewModel.loadConversation(false)
    }
}
