/*
 * Bundles every value an entitlement policy reads into one immutable snapshot taken at nowMs, so
 * the shown policies get the current time only from nowMs. A null Long deadline or a null
 * subscription means the value is absent. For a present grant or profile, the policies treat a
 * null end as open-ended. Equality, hashing and the text form cover all six fields, so two
 * snapshots with the same values compare equal.
 */
package app.entitlement;

import util.AppLog;

/**
 * Entrées d'un calcul d'entitlement, évaluées à l'instant nowMs.
 */

public final class EntitlementInputs {
    /**
     * Instant that every comparison in the policies is made against; a deadline equal to nowMs
     * counts as already passed.
     */
    public final long nowMs;
    /**
     * Primitive, so it is always set; any value not above nowMs, such as 0, means no grace.
     */
    public final long purchaseGraceUntilMs;
    public final boolean profilePremium;
    /**
     * Used only when subscription is null; there a null value means the profile premium has no
     * end.
     */
    public final Long profileUntilMs;
    public final SubscriptionGrant subscription;
    public final Long referralBonusUntilMs;

    public EntitlementInputs(final long nowMs, final long purchaseGraceUntilMs,
                             final boolean profilePremium, final Long profileUntilMs,
                             final SubscriptionGrant subscription,
                             final Long referralBonusUntilMs) {
        this.nowMs = nowMs;
        this.purchaseGraceUntilMs = purchaseGraceUntilMs;
        this.profilePremium = profilePremium;
        this.profileUntilMs = profileUntilMs;
        this.subscription = subscription;
        this.referralBonusUntilMs = referralBonusUntilMs;
    }

    /**
     * Strict comparison: with nowMs 1000, a grace until 1000 is already over, while a grace until
     * 1001 is still active.
     */
    public final boolean isPurchaseGraceActive() {
        return this.nowMs < this.purchaseGraceUntilMs;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof EntitlementInputs)) return false;
        final EntitlementInputs otherInputs = (EntitlementInputs) other;
        // The boxed deadlines and the subscription are compared by value, with null equal to null,
        // so equal deadlines held in different Long objects still match.
        return this.nowMs == otherInputs.nowMs
                && this.purchaseGraceUntilMs == otherInputs.purchaseGraceUntilMs
                && this.profilePremium == otherInputs.profilePremium
                && kotlin.jvm.internal.Intrinsics.areEqual(this.profileUntilMs, otherInputs.profileUntilMs)
                && kotlin.jvm.internal.Intrinsics.areEqual(this.subscription, otherInputs.subscription)
                && kotlin.jvm.internal.Intrinsics.areEqual(this.referralBonusUntilMs, otherInputs.referralBonusUntilMs);
    }

    @Override
    public final int hashCode() {
        int result = AppLog.hash(Long.hashCode(this.nowMs) * 31, 31, this.purchaseGraceUntilMs);
        result = AppLog.hash(result, 31, this.profilePremium);
        // A null optional field contributes 0 before the next multiply by 31, which keeps hashCode
        // consistent with equals treating two nulls as equal.
        final Long profileUntil = this.profileUntilMs;
        result = (result + (profileUntil != null ? profileUntil.hashCode() : 0)) * 31;
        final SubscriptionGrant subscription = this.subscription;
        result = (result + (subscription != null ? subscription.hashCode() : 0)) * 31;
        final Long referralUntil = this.referralBonusUntilMs;
        return result + (referralUntil != null ? referralUntil.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return AppLog.builder(this.nowMs, "EntitlementInputs(nowMs=", ", purchaseGraceUntilMs=")
                .append(this.purchaseGraceUntilMs).append(", profilePremium=").append(this.profilePremium)
                .append(", profileUntilMs=").append(this.profileUntilMs)
                .append(", subscription=").append(this.subscription)
                .append(", referralBonusUntilMs=").append(this.referralBonusUntilMs).append(")").toString();
    }
}
