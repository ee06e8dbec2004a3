/*
 * Each ticket-list emission calls ensureLoadJob, which starts a conversation load unless one is
 * already active.
 */
package de.blinkt.openvpn.feature.support.ui.conversation

class ModelCollector(
    private val model: SupportConversationViewModel,
) {

    suspend fun run() {
        val updates = model.repository.tickets
        updates.collect {
            model.ensureLoadJob()
        }
    }
}
