package app.config

import app.entitlement.PlanTier
import app.guard.AllowDecision
import app.guard.GuardDecision
import app.guard.GuardInputs
import app.guard.RefuseDecision
import app.guard.RefuseReason

/** The connect policies in force: the tier guard that MultiProtocolManager asks before a connect. */
class PolicyConfig(@JvmField val tierGuard: TierGuard) {
    companion object {
        private val current = PolicyConfig(TierGuard())

        @JvmStatic
        fun current(): PolicyConfig = current
    }
}

/**
 * A paid user may use any batch and a free user any batch that is not "-premium". A premium batch
 * becomes its "-free" twin when the server list has one (for example "de-premium" gives "de-free"),
 * and is refused otherwise.
 */
class TierGuard {
    fun decide(inputs: GuardInputs, hasBatch: (String) -> Boolean): GuardDecision {
        val batchId = inputs.batchId
        if (inputs.tier == PlanTier.PAID || !batchId.endsWith("-premium")) return AllowDecision(batchId)
        val twin = batchId.removeSuffix("-premium") + "-free"
        return if (hasBatch(twin)) AllowDecision(twin) else RefuseDecision(RefuseReason.NO_FREE_BATCH)
    }
}
