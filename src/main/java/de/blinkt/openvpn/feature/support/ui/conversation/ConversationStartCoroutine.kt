package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs the chat screen's poll under [repeatOnLifecycle] with STARTED, so it
 * pauses when the fragment's view leaves STARTED and resumes when it comes
 * back.
 */
internal class ConversationStartCoroutine(
    private val fragment: SupportConversationFragment,
) {
    suspend fun run() {
        // Dropping below STARTED cancels the pending delay. Returning to STARTED starts a fresh
        // poll, so the 10-second count begins again.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ConversationPollCoroutine(fragment).run()
        }
    }
}
