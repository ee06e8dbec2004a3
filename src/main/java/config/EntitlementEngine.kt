package config

import app.access.FeatureConfig
import app.access.PaidModeResolver
import app.entitlement.EntitlementPolicy

/**
 * The entitlement policy in force: the paid-only preset's when PaidModeResolver decides for it,
 * else the legacy preset's (FeatureConfig).
 */
class EntitlementEngine private constructor() {

    fun policy(): EntitlementPolicy {
        val paidOnly = PaidModeResolver.instance.decide().enabled
        return (if (paidOnly) FeatureConfig.PAID_ONLY_CONFIG else FeatureConfig.LEGACY_CONFIG).pricing
    }

    companion object {
        private val instance = EntitlementEngine()

        @JvmStatic
        fun getInstance(): EntitlementEngine = instance
    }
}
