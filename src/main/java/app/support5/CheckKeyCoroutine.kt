/*
 * Runs one store query for the key and returns any thrown failure as a failed Result.
 */
package app.support5

import kotlinx.coroutines.CoroutineScope

class CheckKeyCoroutine(
    private val owner: SupportTicketManager,
    private val key: String
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Boolean> = runCatching {
        owner.ticketStore.queryRecordOnce(key)
    }
}
