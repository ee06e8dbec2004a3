package app.support5

import app.support4.SupportApi

// Marks a ticket read through the support API.
class GetTicketJob(
    private val ticketId: String,
) {
    /**
     * Only marks the ticket read; no ticket data is loaded.
     */
    suspend operator fun invoke(api: SupportApi) = api.markTicketRead(ticketId)
}
