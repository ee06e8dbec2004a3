/*
 * Runs one of two store queries for the key and returns any thrown failure as a failed Result.
 */
package app.support5

import kotlinx.coroutines.CoroutineScope

class ClearKeyCoroutine(private val owner: SupportTicketManager, private val key: String
) {

    suspend operator fun invoke(scope: CoroutineScope): Result<Any> = runCatching {
        val ticketList = owner.ticketStore.getStateFlow().value
        // Checks only the current state snapshot; a key that matches no ticket falls through to
        // queryRecordOnce.
        val isTicketId = ticketList.any { it.clientTicketId == key }
        if (isTicketId) {
            owner.ticketStore.queryRecordSuspended(key)
        } else {
            owner.ticketStore.queryRecordOnce(key)
        }
    }
}
