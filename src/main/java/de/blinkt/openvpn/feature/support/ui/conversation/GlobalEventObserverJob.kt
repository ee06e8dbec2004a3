/*
 * Forwards each event from SupportEventBus to the fragment's onSupportEvent while the calling
 * coroutine runs.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

import events.SupportEventBus

internal class GlobalEventObserverJob(private val fragment: SupportConversationFragment) {
    suspend fun run() =
            SupportEventBus.events.collect(
                    fragment::onSupportEvent
            )
}
