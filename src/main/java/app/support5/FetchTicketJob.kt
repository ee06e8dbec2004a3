package app.support5

import app.support4.SupportApi

// Fetches a single ticket from the support API.
class FetchTicketJob(
    private val ticketId: String,
) {
    /**
     * The API is passed in on each call rather than held by the job.
     */
    suspend operator fun invoke(api: SupportApi) = api.getTicket(ticketId)
}
