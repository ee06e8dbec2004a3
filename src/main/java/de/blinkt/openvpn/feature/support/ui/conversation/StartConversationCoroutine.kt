/*
 * Starts the screen by loading the conversation with isFirstLoad set to true.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

internal suspend fun SupportConversationViewModel.startConversation() {
    loadConversation(isFirstLoad = true)
}
