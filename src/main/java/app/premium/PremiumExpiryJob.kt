package app.premium

import android.util.Log
import timing.Delays

/** Wait `delayMillis`, then refresh premium status once with the expiry trigger. */
suspend fun awaitPremiumExpiry(delayMillis: Long) {
    Delays.delay(delayMillis)
    Log.i("PremiumStatusProvider", "[VMP][ConnectFlow] PremiumExpiry: boundary reached → single refresh()")
    // Refreshes exactly once, after the full delay, with no retry or repeat.
    PremiumStatusProvider.refresh2(PurchaseTrigger.EXPIRY)
}
