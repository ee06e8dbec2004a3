package config

import app.access.PaidModeResolver
import app.entitlement.EntitlementPolicy
import app.entitlement.StandardPolicy
import app.entitlement.StoreEntitlementPolicy

/**
 * The entitlement policy in force: the paid-only one (store subscriptions) when PaidModeResolver
 * decides for it, else the legacy one; the pricing policies of FeatureConfig's two presets.
 */
class EntitlementEngine private constructor() {

    fun policy(): EntitlementPolicy {
        val paidOnly = PaidModeResolver.instance.decide().enabled
        return if (paidOnly) StoreEntitlementPolicy.INSTANCE else StandardPolicy.INSTANCE
    }

    companion object {
        private val instance = EntitlementEngine()

        @JvmStatic
        fun getInstance(): EntitlementEngine = instance
    }
}
