/*
 * Coroutine body that waits until an entitlement-expiry boundary, then re-runs the premium
 * enforcement.
 */
package app.premium

import android.content.Context
import android.util.Log
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class EntitlementExpiryWatcher(
    private val delayMs: Long,
    private val context: Context,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMs)
        Log.i("PremiumEnforcer", "Entitlement-expiry boundary reached — re-evaluating")
        // Cleared before enforcing, so the enforcement pass sees no pending expiry job.
        PremiumEnforcer.expiryJob = null
        PremiumGuard.enforce(context)
    }
}
