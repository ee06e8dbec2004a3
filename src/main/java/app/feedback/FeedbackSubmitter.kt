/*
 * Creates a ticket from the draft through the view model's service provider. When the result is
 * Sent, it stores the ticket id on the view model and in its saved state under feedback_ticket_id.
 */
package app.feedback

import de.blinkt.openvpn.feature.support.feedback.FeedbackSheetViewModel
import app.support5.EnqueueResult
import app.support5.NewTicketDraft
import kotlinx.coroutines.CancellationException

class FeedbackSubmitter(
    private val viewModel: FeedbackSheetViewModel,
    private val request: NewTicketDraft,
) {

    suspend operator fun invoke() {
        // A cancellation from createTicket propagates; any other failure is treated as NotQueued.
        val outcome = runCatching {
            viewModel.serviceProvider().createTicket(request, 4_000L)
        }.getOrElse { if (it is CancellationException) throw it else EnqueueResult.NotQueued("error") }
        // A NotQueued result, including one caused by an error, leaves ticketId unchanged.
        if (outcome is EnqueueResult.Sent) {
            viewModel.ticketId = outcome.ticketId
            viewModel.savedState.set(
                "feedback_ticket_id",
                outcome.ticketId,
            )
        }
    }
}
