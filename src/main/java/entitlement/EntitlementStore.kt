package entitlement

import app.entitlement.PlanTier
import app.premium.PremiumStatusProvider
import billing.VmpBillingType

/** The user's tier as auto-connect reads it, from the premium status that the app keeps. */
object EntitlementStore {
    fun resolveTier(): VmpBillingType =
        if (PremiumStatusProvider.currentEntitlement == PlanTier.PAID) VmpBillingType.PAID else VmpBillingType.NONE
}
