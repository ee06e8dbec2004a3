/*
 * Runs the owner's suspending ticket-store query for one chain key.
 */
package app.support5

class CancelChainJob(private val owner: SupportTicketManager,
    private val chainKey: String) {

    suspend fun invokeSuspend() {
        owner.ticketStore.queryRecordSuspended(chainKey)
    }
}
