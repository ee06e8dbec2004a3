package app.support5

/** Refreshes the repository's unread count. */
class SyncTicketsJob(private val repository: SupportTicketManager) {
    suspend operator fun invoke() {
        // Only the unread count is refreshed; the ticket list is not reloaded here.
        repository.loadUnreadCount()
    }
}
