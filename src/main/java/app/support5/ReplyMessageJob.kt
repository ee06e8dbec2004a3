package app.support5

import de.blinkt.openvpn.feature.support.api.dto.UpdateTicketRequest

// Tells the support API that the user wants a reply on a ticket.
class ReplyMessageJob(
    private val repository: SupportRepository2,
    private val ticketId: String,
) {
    suspend operator fun invoke() = repository.api.updateTicket(ticketId, UpdateTicketRequest(replyWanted = true))
}
