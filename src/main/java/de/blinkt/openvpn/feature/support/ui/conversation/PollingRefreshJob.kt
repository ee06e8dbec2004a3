package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Reloads the conversation every 10 seconds unless a load is already running. */
internal fun PollingRefreshJob(
    fragment: SupportConversationFragment
): suspend CoroutineScope.() -> Unit = {
    while (true) {
        // Waits before the first reload. The loop ends only through cancellation.
        delay(10_000)
        // Skips a tick while a load job is still active.
        if (fragment.viewModel.loadJob?.isActive != true) fragment.viewModel.loadConversation(false)
    }
}
