/*
 * Runs a one-shot store query for the key, catching any thrown exception as a failed Result.
 */
package app.support5

import kotlinx.coroutines.CoroutineScope

class CheckChainJob(private val scope: CoroutineScope, private val owner: SupportTicketManager,
    private val key: String
) {
    suspend fun invokeSuspend(): Result<Boolean> = scope.runCatching { owner.ticketStore.queryRecordOnce(key) }


}
