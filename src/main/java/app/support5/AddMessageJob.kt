package app.support5

import app.outbox.MessageTicket
import de.blinkt.openvpn.feature.support.api.dto.AddMessageRequest

// Sends a message for a ticket straight to the support API.
class AddMessageJob(
    private val repository: SupportRepository2,
    private val ticketId: String,
    private val reply: MessageTicket,
) {
    /**
     * The outbox record's id is sent as clientMessageId, linking the server message to the queued
     * one.
     */
    suspend operator fun invoke() = repository.api.addMessage(
        ticketId,
        AddMessageRequest(clientMessageId = reply.id, text = reply.text, replyWanted = reply.replyWanted),
    )
}
