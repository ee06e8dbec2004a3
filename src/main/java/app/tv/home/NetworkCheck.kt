package app.tv.home

import android.content.Context
import app.premium.PremiumStatusProvider
import app.premium.PurchaseTrigger

class NetworkCheck(private val context: Context) {

    suspend fun check(): Boolean {
        // A failed refresh is ignored; the checks below decide the result.
        runCatching { PremiumStatusProvider.refresh(PurchaseTrigger.MANUAL) }
        // hasPaidPlan is called only when isSignedIn returns true; both must pass.
        return bj.AppHelpers.isSignedIn(context)
                && bj.AppHelpers.hasPaidPlan(context)
    }
}
