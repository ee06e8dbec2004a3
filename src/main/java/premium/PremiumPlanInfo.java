/*
 * Immutable value holding a plan's tier plus an optional expiry, source, auto-renew flag and type.
 * It compares, hashes and prints itself field by field.
 */
package premium;

import entitlement.PlanTier;

import jvm.Intrinsics;

import strings.StringBuilders;

/**
 * Plan details: tier, expiry, source, auto-renew flag and type.
 */
public final class PremiumPlanInfo {

    public final PlanTier tier;

    public final Long untilMs;

    public final String source;

    public final Boolean autoRenew;

    public final String type;

    public PremiumPlanInfo(PlanTier tier, Long untilMs, String source, Boolean autoRenew, String type) {
        // Only tier is checked for null; every other field may be null.
        Intrinsics.checkNotNullParameter("tier", tier);
        this.tier = tier;
        this.untilMs = untilMs;
        this.source = source;
        this.autoRenew = autoRenew;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PremiumPlanInfo)) {
            return false;
        }

        PremiumPlanInfo plan = (PremiumPlanInfo) other;
        // Tier is compared by reference and the other fields with null-tolerant equality, so two
        // instances whose optional fields are all null are equal.
        if (tier != plan.tier) {
            return false;
        }
        if (!Intrinsics.areEqual(untilMs, plan.untilMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(source, plan.source)) {
            return false;
        }
        if (!Intrinsics.areEqual(autoRenew, plan.autoRenew)) {
            return false;
        }
        if (!Intrinsics.areEqual(type, plan.type)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses a standard 31-multiplier chain over the five fields in declaration order. A null
        // field contributes 0, which keeps hashCode consistent with equals.
        int result = (tier.hashCode() * 31);
        Long l = untilMs;
        int hashCode = (result + (l == null ? 0 : l.hashCode())) * 31;
        String str = source;
        int hashCode2 = hashCode + (str == null ? 0 : str.hashCode());
        Boolean bool = autoRenew;
        int hashCode3 = (hashCode2 * 31) + (bool == null ? 0 : bool.hashCode());
        String str2 = type;
        return hashCode3 * 31 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, printing null for absent ones; the last field
        // goes through StringBuilders.appendAndClose.
        StringBuilder sb = new StringBuilder("PremiumPlanInfo(tier=");
        sb.append(tier);
        sb.append(", untilMs=");
        sb.append(untilMs);
        sb.append(", source=");
        sb.append(source);
        sb.append(", autoRenew=");
        sb.append(autoRenew);
        sb.append(", type=");
        return StringBuilders.appendAndClose(sb, type, ")");
    }
}
