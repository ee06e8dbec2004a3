/*
 * Flushes DAO records for each ticket id tied to the key, or marks the key itself when it has
 * none.
 */
package app.support5

import kotlinx.coroutines.CoroutineScope

class DeleteOwnedKeysCoroutine(
    private val owner: SupportTicketManager,
    private val key: String
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val ticketIds = owner.ticketIdsFor(key)
        if (ticketIds.isEmpty()) {
            runCatching { owner.ticketStore.ticketDao.markAndFlush(key) }
            return
        }
        // A failed save is swallowed and the loop moves on to the next id.
        for (id in ticketIds) {
            runCatching { owner.ticketStore.ticketDao.saveAndFlush(id) }
        }
    }
}
