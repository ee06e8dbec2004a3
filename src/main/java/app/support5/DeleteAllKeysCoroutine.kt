package app.support5

import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope

class DeleteAllKeysCoroutine(
    private val keys: ArrayList<String>,
    private val owner: SupportTicketManager
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Ids are queried one by one in list order; results are discarded.
        keys.forEach { id ->
            // failures are ignored so the remaining ids are still processed
            runCatching { owner.ticketStore.queryRecordSuspended(id) }
        }
    }
}
