/*
 * Reloads conversation messages every ten seconds, first after one full wait, and skips any round
 * where the view model's previous load job is still active.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.delay

private const val POLL_INTERVAL_MS = 10_000L

internal suspend fun SupportConversationFragment.ConversationPollLoop() {
    delay(POLL_INTERVAL_MS)
    while (true) {
        val model = viewModel
        // Skip this round while a previous load is still running.
        if (model.loadJob?.isActive != true) {
            model.loadMessages(false)
        }
        delay(POLL_INTERVAL_MS)
    }
}
