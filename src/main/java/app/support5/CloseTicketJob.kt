package app.support5

import de.blinkt.openvpn.feature.support.api.dto.UpdateTicketRequest

// Marks a ticket closed through the support API.
class CloseTicketJob(
    private val repository: SupportRepository2,
    private val ticketId: String,
) {
    /**
     * The update request sets only the closed flag.
     */
    suspend operator fun invoke() = repository.api.updateTicket(ticketId, UpdateTicketRequest(closed = true))
}
