/*
 * Holds one subscription grant as an immutable value with three public final fields and gives it
 * value semantics, so two grants are equal only when the premium flag, the source and the end time
 * all match, with a null source or end time equal only to null.
 */
package app.entitlement;

import kotlin.jvm.internal.Intrinsics;


/**
 * A subscription grant: whether it is premium, where it came from and, if known, when it ends
 * in epoch milliseconds.
 */
public final class SubscriptionGrant {
    public final boolean isPremium;
    public final String source;
    /**
     * Null means the end time is not known; equals, hashCode and toString all accept it.
     */
    public final Long untilMs;

    public SubscriptionGrant(boolean isPremium, String source, Long untilMs) {
        this.isPremium = isPremium;
        this.source = source;
        this.untilMs = untilMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionGrant)) {
            return false;
        }
        SubscriptionGrant subscriptionGrant = (SubscriptionGrant) obj;
        return this.isPremium == subscriptionGrant.isPremium && Intrinsics.areEqual(this.source, subscriptionGrant.source) && Intrinsics.areEqual(this.untilMs, subscriptionGrant.untilMs);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as (premium hash * 31 + source hash) * 31 + end hash, counting a
        // null source or end as 0, so equal grants always hash alike.
        int hashCode = Boolean.hashCode(this.isPremium) * 31;
        String str = this.source;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.untilMs;
        return hashCode2 + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SubscriptionGrant(isPremium=" + this.isPremium + ", source=" + this.source + ", untilMs=" + this.untilMs + ")";
    }
}
