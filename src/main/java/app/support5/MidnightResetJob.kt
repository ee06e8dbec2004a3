package app.support5

class MidnightResetJob(
    private val timestamp: Long,
    private val store: SupportTicketManager,
) {
    /**
     * Example: timestamp 90,000,000 waits 82,800,000 ms, ending at 172,800,000.
     */
    suspend fun invokeSuspend() {
        // Wait until the next UTC day boundary.
        kotlinx.coroutines.delay((Math.floorDiv(timestamp, 86400000L) + 1) * 86400000L - timestamp)
        store.scheduleDayRefresh()
    }
}
