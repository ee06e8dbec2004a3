package app.premium

import android.util.Log
import app.shared.Analytics
import kotlinx.coroutines.delay

/**
 * Keeps re-fetching the entitlement after a purchase at fixed delays, until a fresh backend
 * result reports premium or the post-purchase window ends.
 */
class PostPurchasePoller {
    /**
     * The delays are between attempts, not offsets. Fetches happen about 0 s, 2 s, 7 s, 22 s and
     * 52 s after the poll starts.
     */
    private val delays = longArrayOf(0L, 2_000L, 5_000L, 15_000L, 30_000L)
    /**
     * Runs the post-purchase entitlement poll.
     */
    suspend operator fun invoke() {
        var premiumObserved = false
        for (delayMs in delays) {
            if (delayMs > 0) delay(delayMs)
            // Once the hold-off deadline has passed, the window is over and polling stops, even if
            // some delays remain.
            if (System.currentTimeMillis() >= PremiumStatusProvider.refreshAllowedAtMs) break

            val entitlement = PremiumStatusProvider.refresh2(PurchaseTrigger.POST_PURCHASE)
            // A premium result only counts when it comes fresh from the backend. A premium value
            // from any other source keeps polling.
            if (entitlement.isPremium && entitlement.source == CopyUrisCoroutine.BACKEND_FRESH) {
                premiumObserved = true
                break
            }
        }
        if (premiumObserved) {
            // Premium confirmed by the backend: end the post-purchase hold-off window.
            PremiumStatusProvider.refreshAllowedAtMs = 0
            return
        }
        // Premium was never seen: wait out the rest of the window, then report its expiry.
        val remainingMs = PremiumStatusProvider.refreshAllowedAtMs - System.currentTimeMillis()
        // If the deadline already passed, remainingMs is zero or negative and the expiry is
        // reported at once.
        if (remainingMs > 0) delay(remainingMs)
        Analytics.logEvent("premium_grace_window_expired", emptyMap())
        Log.w("PremiumStatusProvider", "Post-purchase grace window expired without seeing isPremium=true")
    }
}
