/*
 * Holds an immutable plan description: a required tier plus an optional expiry in milliseconds, a
 * source, an auto-renew flag and a type. equals, hashCode and toString all use all five fields.
 * Two instances with the same values therefore compare equal and hash the same, so they can be
 * used as map keys or compared as state.
 */
package app.premium;

import app.entitlement.PlanTier;
import util.AppLog;

public final class PremiumPlanInfo {

    public final PlanTier tier;

    public final Long untilMs;

    public final String source;

    public final Boolean autoRenew;

    public final String type;

    public PremiumPlanInfo(PlanTier planTier, Long untilMs, String source, Boolean autoRenew, String type) {
        // tier is the only field checked for null. hashCode relies on this, since it calls
        // tier.hashCode() with no guard.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(planTier, "tier");
        this.tier = planTier;
        this.untilMs = untilMs;
        this.source = source;
        this.autoRenew = autoRenew;
        this.type = type;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumPlanInfo)) {
            return false;
        }
        PremiumPlanInfo premiumPlanInfo = (PremiumPlanInfo) obj;
        // The tier is compared by identity with !=, while the nullable fields go through areEqual,
        // which accepts nulls on either side.
        if (this.tier != premiumPlanInfo.tier) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.untilMs, premiumPlanInfo.untilMs)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.source, premiumPlanInfo.source)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.autoRenew, premiumPlanInfo.autoRenew)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.type, premiumPlanInfo.type)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Each field is folded in with a factor of 31, and a null field adds 0. Example: with only
        // tier set, the result is tier.hashCode() times 31 to the fourth power, with int overflow.
        int iHashCode = this.tier.hashCode() * 31;
        Long l = this.untilMs;
        int iHashCode2 = (iHashCode + (l == null ? 0 : l.hashCode())) * 31;
        String str = this.source;
        int iHashCode3 = (iHashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        Boolean bool = this.autoRenew;
        int iHashCode4 = (iHashCode3 + (bool == null ? 0 : bool.hashCode())) * 31;
        String str2 = this.type;
        return iHashCode4 + (str2 != null ? str2.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PremiumPlanInfo(tier=");
        sb.append(this.tier);
        sb.append(", untilMs=");
        sb.append(this.untilMs);
        sb.append(", source=");
        sb.append(this.source);
        sb.append(", autoRenew=");
        sb.append(this.autoRenew);
        sb.append(", type=");
        return AppLog.close(sb, this.type, ")");
    }
}
