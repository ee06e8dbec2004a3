/*
 * Collects the draft store's state flow into ConversationCollector mode 1, skipping when no draft
 * store exists.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.CoroutineScope

internal fun PendingActionObserver(
    fragment: SupportConversationFragment
): suspend CoroutineScope.() -> Unit = {
    fragment.draftStore?.stateFlow?.collect(ConversationCollector(fragment, 1))
}
