/*
 * Redraws the conversation for every view model UI state through ConversationFlowCollector in mode
 * 0.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import kotlinx.coroutines.CoroutineScope

internal fun RenderStateObserver(
    fragment: SupportConversationFragment
): suspend CoroutineScope.() -> Unit = {
    fragment.viewModel.uiState.collect(ConversationFlowCollector(0, fragment))
}
