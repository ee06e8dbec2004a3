/*
 * Deletes a support ticket and reports the result on the view model's event channel. A server id
 * takes priority, and its outcome maps to Deleted or DeleteFailed. Without one, a fallback id
 * deletes the local copy and always reports Deleted. With both ids null, nothing is deleted and no
 * event is sent.
 */
package app.support.dispatch

import app.support.data.TicketStatusCleared
import app.support.data.TicketStatusUpdate
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun resolveSupportCase(
    ticketId: String?,
    fallbackId: String?,
    viewModel: SupportListViewModel,
) {
    val repository = viewModel.repository
    val events = viewModel.eventChannel
    if (ticketId != null) {
        events.send(
            when (repository.deleteTicket(ticketId)) {
                is TicketStatusCleared -> SupportDeleteResult.Deleted
                is TicketStatusUpdate -> SupportDeleteResult.DeleteFailed
            },
        )
    } else if (fallbackId != null) {
        // The local path has no failure branch, so Deleted is sent after the local delete returns.
        SupportDeleteResult.Deleted.also { _ ->
            repository.deleteLocalTicket(fallbackId)
            events.send(SupportDeleteResult.Deleted)
        }
    }
}
