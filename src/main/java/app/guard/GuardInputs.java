/*
 * Immutable bundle of the three facts a guard policy decides on: the requested batch id, the plan
 * tier and whether a free session is active. Equality compares all three.
 */
package app.guard;

import util.AppLog;

import kotlin.jvm.internal.Intrinsics;
import app.entitlement.PlanTier;


public final class GuardInputs {

    public final String batchId;
    public final PlanTier tier;
    public final boolean freeSessionActive;

    public GuardInputs(String batchId, PlanTier tier, boolean freeSessionActive) {
        // Both references are rejected if null, so equals, hashCode and toString can dereference
        // them without checks.
        Intrinsics.checkNotNullParameter(batchId, "batchId");
        Intrinsics.checkNotNullParameter(tier, "tier");
        this.batchId = batchId;
        this.tier = tier;
        this.freeSessionActive = freeSessionActive;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GuardInputs)) {
            return false;
        } else {
            GuardInputs inputs = (GuardInputs) other;
            if (!Intrinsics.areEqual(this.batchId, inputs.batchId)) {
                return false;
            } else if (this.tier != inputs.tier) {
                return false;
            } else {
                return this.freeSessionActive == inputs.freeSessionActive;
            }
        }
    }

    @Override
    public final int hashCode() {
        int batchHash = this.batchId.hashCode();
        int tierHash = this.tier.hashCode();
        // The hash is (batch*31 + tier)*31 + flag. For example, batch hash 1, tier hash 2 and flag
        // false (hash 1237) give (31+2)*31 + 1237 = 2260.
        int combined = (batchHash * 31 + tierHash) * 31;
        int flagHash = Boolean.hashCode(this.freeSessionActive);
        return flagHash + combined;
    }

    @Override
    public final String toString() {
        StringBuilder builder = (new StringBuilder("GuardInputs(batchId=")).append(this.batchId).append(", tier=").append(this.tier).append(", freeSessionActive=");
        return AppLog.close(builder, this.freeSessionActive, ")");
    }
}
