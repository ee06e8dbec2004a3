package app.tv.home

import android.content.Context
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger

class NetworkCheck(private val context: Context) {

    suspend fun check(): Boolean {
        // A failed refresh is ignored; the checks below decide the result.
        runCatching { PremiumStatusProvider.refresh(PurchaseTrigger.MANUAL) }
        // A is called only when B returns true; both must pass.
        return bj.e0_2.B(context)
                && bj.e0_2.A(context)
    }
}
