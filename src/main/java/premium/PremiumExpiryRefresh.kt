/*
 * Waits the given delay, then triggers exactly one status refresh tagged as expiry-driven.
 */
package premium

import android.util.Log
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger

class PremiumExpiryRefresh(
    private val delayMillis: Long,
) {
    suspend fun execute() {
        kotlinx.coroutines.delay(delayMillis)
        Log.i("PremiumStatusProvider", "[VMP][ConnectFlow] PremiumExpiry: boundary reached → single refresh()")
        PremiumStatusProvider.refresh(PurchaseTrigger.EXPIRY)
    }
}
