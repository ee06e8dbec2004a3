package app.premium

import android.content.Context

/// Cancels any pending entitlement-expiry job and re-evaluates the entitlement.
class PremiumRefreshJob2(private val context: Context) {
    suspend operator fun invoke() {
        // The pending expiry timer is cancelled first, so an older timer cannot re-run enforcement
        // after this evaluation.
        PremiumEnforcer.expiryJob?.cancel()
        PremiumEnforcer.expiryJob = null
        PremiumEnforcer.enforceEntitlement(context)
    }
}
