/*
 * The support list's jobs that its view model and LoadSupportListCoroutine launch: the refresh
 * of the ticket list from the support backend, the delete of a ticket, and the two collectors that
 * hand the view model's state and events to the screen.
 */
package app.support.list

import app.support.dispatch.observeEvents
import app.support.dispatch.observeUiState
import app.support4.TransportError
import app.support5.ApiSuccess
import app.support5.FailedResult
import app.support5.SupportTicketManager
import app.support5.TicketRow
import de.blinkt.openvpn.feature.support.ui.list.SupportListFragment
import de.blinkt.openvpn.feature.support.ui.list.SupportListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** One-off results of the list's actions, which the screen shows as toasts. */
enum class SupportListEvent { DeleteFailed, DeleteSuccess }

/**
 * Loads the ticket list again. A failure keeps the rows already shown and is marked offline only
 * when it was a transport error and the device has no network; either way the spinner stops.
 */
class RefreshCoroutine(private val model: SupportListViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = (model.repository as SupportTicketManager).loadTicketList()
        model.listState.value =
            if (result is FailedResult) OfflineLoadFailure(result.error is TransportError && model.isOnline.invoke() != true)
            else LoadKind.INITIAL
        model.loading.value = false
    }
}

/** Deletes a ticket on the backend and drops it from the list, then reports the outcome. */
class DeleteCoroutine(private val model: SupportListViewModel, private val row: TicketRow, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = model.repository as SupportTicketManager
        val id = row.ticketId
        val result = if (id == null) null else manager.callApi(false) { it.deleteTicket(id) }
        if (result is ApiSuccess) {
            manager.ticketsState.value = manager.ticketsState.value.filter { it.id != id }
            model.events.send(SupportListEvent.DeleteSuccess)
        } else {
            model.events.send(SupportListEvent.DeleteFailed)
        }
    }
}

/** Renders each state of the view model into the screen (observeUiState). */
class LoadRowsCoroutine(private val fragment: SupportListFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        observeUiState(fragment)
    }
}

/** Shows each one-off event of the view model (observeEvents). */
class ObserveListStateCoroutine(private val fragment: SupportListFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        observeEvents(fragment)
    }
}
