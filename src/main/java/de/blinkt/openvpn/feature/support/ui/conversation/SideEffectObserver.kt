/*
 * Collects shared push events into ConversationCollector with mode 0 for this fragment.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import app.push.PushState
import kotlinx.coroutines.CoroutineScope

internal fun SideEffectObserver(
    fragment: SupportConversationFragment
): suspend CoroutineScope.() -> Unit = {
    PushState.sharedEvents.collect(ConversationCollector(fragment, 0))
}
