/*
 * Applies the result of the login body while holding the shared mutex, then publishes the state as
 * backend-fresh and reschedules the expiry refresh outside the lock.
 */
package app.premium

import account.AccountService

import kotlinx.coroutines.sync.withLock

private class PremiumLoginTask(
    private val body: () -> AccountService
) {
    private val trigger = PurchaseTrigger.LOGIN

    suspend fun run() {
        mutex.withLock {
            val fresh = body()
            applyRefreshResult(fresh, trigger)
        }
        // Publish the state as freshly confirmed by the backend.
        mutableState.value = resolveState(EntitlementTruthSource.BACKEND_FRESH)
        rescheduleExpiryRefresh()
    }
}
