package paywall

import android.content.Context
import app.entitlement.PlanTier
import app.premium.PremiumStatusProvider

/** Whether the user is past the paywall: a plan (paid or by referral) that the premium status grants. */
object PaywallChecker {
    @JvmStatic
    fun check(context: Context): Boolean = PremiumStatusProvider.currentEntitlement != PlanTier.NONE

    /** The paywall still stands in the way. */
    @JvmStatic
    fun isPaywalled(context: Context): Boolean = !check(context)
}
