/*
 * Coroutine body that forces an immediate premium re-check.
 */
package app.premium

import android.content.Context
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/// Cancels any pending entitlement-expiry job and re-evaluates the entitlement.
class PremiumRefreshJob2(private val context: Context, completion: Continuation<*>? = null) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelled and nulled before enforce runs, so no earlier expiry job stays pending
        // alongside the new evaluation.
        PremiumEnforcer.expiryJob?.cancel()
        PremiumEnforcer.expiryJob = null
        PremiumGuard.enforce(context)
    }
}
