package app.premium

import android.util.Log
import kotlinx.coroutines.delay

/** Wait `delayMillis`, then refresh premium status once with the expiry trigger. */
suspend fun awaitPremiumExpiry(delayMillis: Long) {
    delay(delayMillis)
    Log.i("PremiumStatusProvider", "[VMP][ConnectFlow] PremiumExpiry: boundary reached → single refresh()")
    // Refreshes exactly once, after the full delay, with no retry or repeat.
    PremiumStatusProvider.refresh(PurchaseTrigger.EXPIRY)
}
