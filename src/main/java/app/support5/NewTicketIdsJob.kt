package app.support5

import app.outbox.OutboxTicketStatus

/**
 * Reloads the ticket list when outbox tickets carry server ids that the loaded list doesn't have
 * yet; each id triggers this at most once.
 */
class NewTicketIdsJob(private val repository: SupportTicketManager) {
    suspend operator fun invoke(outboxTickets: List<OutboxTicketStatus>) {
        // Before the first list load, the ids can't be compared, so nothing is done.
        if (!repository.ticketsLoaded) return
        val existingIds =
            repository.ticketsState.value.mapNotNullTo(HashSet()) { it.id }
        val newIds =
            outboxTickets.mapNotNull { it.serverTicketId }.filterNot { it in existingIds }
        // add() is false for ids already seen, so each id triggers at most one reload; the lock
        // keeps concurrent calls from both claiming it.
        val toLoad = synchronized(repository.replyLocks) {
            newIds.filterTo(mutableListOf()) { repository.replyLocks.add(it) }
        }
        // One reload covers every new id.
        if (toLoad.isNotEmpty()) repository.loadTicketList()
    }
}
