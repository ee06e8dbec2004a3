/*
 * Runs ConversationStartCoroutine each time the view lifecycle reaches STARTED, and cancels it
 * whenever the view drops below STARTED.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun SupportConversationFragment.ConversationStartedCollector() {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { ConversationStartCoroutine(this@ConversationStartedCollector).run() }
}
