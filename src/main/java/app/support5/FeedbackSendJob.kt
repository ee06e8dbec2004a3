/*
 * Builds a SubmitFlow over the cache state with the given items, kinds and keys, then suspends
 * until its first value and returns it.
 */
package app.support5

import de.blinkt.openvpn.feature.support.api.dto.MessageKind
import kotlinx.coroutines.flow.first

class FeedbackSendJob(
        private val owner: SupportTicketManager.ResponseCache, private val items: List<String>,
        private val extras: Map<String, MessageKind>,
        private val primaryKey: String, private val fallbackKey: String
) {

    suspend fun invokeSuspend(): Any {
        return SubmitFlow(
                owner.state, items, extras, primaryKey, fallbackKey).first()
    }
}
