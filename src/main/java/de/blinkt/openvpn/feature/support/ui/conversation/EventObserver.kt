/*
 * Feeds each view model event to handleEvent via ConversationFlowCollector in mode 1.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.CoroutineScope

internal fun EventObserver(
    fragment: SupportConversationFragment
): suspend CoroutineScope.() -> Unit = {
    fragment.viewModel.eventFlow.collect(ConversationFlowCollector(1, fragment))
}
