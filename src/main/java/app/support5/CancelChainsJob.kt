/*
 * For each ticket id under the chain, runs the store query and cancels that ticket's active job.
 * If no ids are listed, the chain id itself is used, but only when it has an active job.
 */
package app.support5

class CancelChainsJob(private val source: SupportTicketManager,
    private val chainId: String) {
    suspend fun invokeSuspend() {
        (SupportTicketManager.ticketIdsFor(source, chainId)
                .ifEmpty { if (source.uploads.activeJobs.containsKey(chainId)) listOf(chainId) else emptyList() })
                .forEach { ticketId ->
                    runCatching { source.ticketStore.queryRecordSuspended(ticketId) }
                    // runCatching above swallows query failures, so cancellation still happens.
                    source.uploads.activeJobs[ticketId]?.let { job ->
                        source.uploads.pendingKeys.add(ticketId)
                        job.cancel(null)
                    }
                }
    }

}
