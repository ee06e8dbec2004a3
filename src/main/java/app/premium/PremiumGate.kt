package app.premium

import premium.PremiumAccess

/** The gate that the home's country connect asks which servers need a paid plan: PremiumAccess's server policy. */
class PremiumGate private constructor() {
    val locationPolicy: PremiumAccess.ServerPolicy get() = PremiumAccess.getInstance().serverPolicy

    companion object {
        private val instance = PremiumGate()

        @JvmStatic
        fun getInstance(): PremiumGate = instance
    }
}
