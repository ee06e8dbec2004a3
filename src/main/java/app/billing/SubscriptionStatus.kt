package app.billing

import app.entitlement.PlanTier
import app.premium.PremiumStatusProvider

/** The plan tier that the home's connect task checks before it filters premium-only servers. */
object SubscriptionStatus {
    @JvmStatic
    fun currentTier(): PlanTier = PremiumStatusProvider.currentEntitlement
}
