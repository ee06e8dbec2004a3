package app.support5

import de.blinkt.openvpn.feature.support.api.dto.CreateTicketRequest

// Sends a create-ticket request straight to the support API.
class SubmitTicketJob(
    private val repository: SupportRepository2,
    private val request: CreateTicketRequest,
) {
    /**
     * Sent right away, not through the outbox; API errors reach the caller.
     */
    suspend operator fun invoke() = repository.api.createTicket(request)
}
