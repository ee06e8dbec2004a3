/*
 * Value describing a premium grant: whether premium applies, the source of the grant, and an
 * optional end time in milliseconds that is null when there is none.
 */
package subscription;

import kotlin.jvm.internal.Intrinsics;


public final class SubscriptionGrant {
    public final boolean isPremium;
    public final String source;
    public final Long untilMs;

    public SubscriptionGrant(boolean isPremium, String source, Long untilMs) {
        this.isPremium = isPremium;
        this.source = source;
        this.untilMs = untilMs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) { return true; }
        if (!(obj instanceof SubscriptionGrant)) { return false; }
        SubscriptionGrant other = (SubscriptionGrant) obj;
        if (this.isPremium != other.isPremium) { return false; }
        if (!Intrinsics.areEqual(this.source, other.source)) { return false; }
        if (!Intrinsics.areEqual(this.untilMs, other.untilMs)) { return false; }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are combined with the usual multiplier 31, and a null source or untilMs counts as
        // 0. Example: isPremium false with both fields null gives 1237 * 31 * 31.
        int result = Boolean.hashCode(this.isPremium) * 31;
        String str = this.source;
        int i = (result + (str == null ? 0 : str.hashCode())) * 31;
        Long l = this.untilMs;
        return i + (l != null ? l.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SubscriptionGrant(isPremium=" + this.isPremium + ", source=" + this.source + ", untilMs=" + this.untilMs + ")";
    }
}
