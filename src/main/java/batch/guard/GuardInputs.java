/*
 * Immutable inputs for a batch guard: the requested batch id, the plan tier, and whether a free
 * session is active. Batch id and tier must be non-null; equality covers all three fields.
 */
package batch.guard;

import util.AppLog;

import app.entitlement.PlanTier;


public final class GuardInputs {

    public final String batchId;

    public final PlanTier tier;
    public final boolean freeSessionActive;

    public GuardInputs(String batchId, PlanTier tier, boolean freeSessionActive) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(batchId, "batchId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tier, "tier");
        this.batchId = batchId;
        this.tier = tier;
        this.freeSessionActive = freeSessionActive;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GuardInputs)) {
            return false;
        }
        GuardInputs other = (GuardInputs) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(batchId, other.batchId)) {
            return false;
        }
        if (tier != other.tier) {
            return false;
        }
        return freeSessionActive == other.freeSessionActive;
    }

    @Override
    public int hashCode() {
        int h1 = batchId.hashCode() * 31;
        int h2 = (tier.hashCode() + h1) * 31;
        // Hash is (batchId.hashCode() * 31 + tier.hashCode()) * 31 +
        // Boolean.hashCode(freeSessionActive), where the last term is 1231 for true and 1237 for
        // false.
        return Boolean.hashCode(freeSessionActive) + h2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GuardInputs(batchId=");
        sb.append(batchId);
        sb.append(", tier=");
        sb.append(tier);
        sb.append(", freeSessionActive=");
        return AppLog.close(sb, freeSessionActive, ")");
    }
}
