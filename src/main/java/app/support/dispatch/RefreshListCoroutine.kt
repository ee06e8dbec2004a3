/*
 * Refreshes tickets from the repository and publishes the outcome as the list status before
 * clearing the loading flag. A cleared result becomes NoListError. Any other result becomes
 * ListError, marked offline only when the error is a NetworkException and the device reports no
 * connection.
 */
package app.support.dispatch

import app.support.data.TicketStatusCleared
import app.support.data.TicketStatusUpdate
import app.support.net.NetworkException
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel

internal suspend fun refreshList(viewModel: SupportListViewModel) {
    val mutableFlow = viewModel.statusFlow
    val next =
        when (val result = viewModel.repository.refreshTickets()) {
            is TicketStatusCleared -> NoListError
            is TicketStatusUpdate ->
                ListError(
                    result.error is NetworkException && !viewModel.isOnline(),
                )
        }
    mutableFlow.value = next
    val mutableFlow2 = viewModel.loadingFlow
    // Loading is cleared only after the status is set, so observers never see loading end without
    // the new status.
    mutableFlow2.value = false
}
