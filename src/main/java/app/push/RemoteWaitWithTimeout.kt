package app.push

import app.support5.SupportRepository
import app.support5.SupportTicketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.Continuation

/**
 * After a support push: loads the unread count and the ticket list from the support backend, so
 * that the badge and the list show the reply; gives up after 15 s.
 */
class RemoteWaitWithTimeout(private val repository: SupportRepository, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = repository as? SupportTicketManager ?: return
        withTimeoutOrNull(15_000L) {
            manager.loadUnreadCount()
            manager.loadTicketList()
        }
    }
}
