/*
 * Immutable value holding a premium flag, the expiry to display and the source, with
 * field-by-field equals, hashCode and toString.
 */
package premium;

import jvm.Intrinsics;

/**
 * Premium flag, the expiry to display (`null` when there is none) and the source it came from.
 */
public final class PremiumStatus {
    public final boolean isPremium;

    public final Long premiumUntilMs;

    public final PremiumSource source;

    public PremiumStatus(boolean isPremium, Long premiumUntilMs, PremiumSource premiumSource) {
        this.isPremium = isPremium;
        this.premiumUntilMs = premiumUntilMs;
        this.source = premiumSource;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PremiumStatus)) return false;
        PremiumStatus status = (PremiumStatus) other;
        if (isPremium != status.isPremium) return false;
        if (!Intrinsics.areEqual(premiumUntilMs, status.premiumUntilMs)) return false;
        // source is compared by reference, and premiumUntilMs with null-tolerant equality.
        return source == status.source;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the flag, then the expiry (0 when null), then the
        // source.
        int hashCode = (Boolean.hashCode(isPremium) * 31);
        Long l = premiumUntilMs;
        int hashCode2 = hashCode + (l == null ? 0 : l.hashCode());
        return (hashCode2 * 31) + source.hashCode();
    }

    @Override
    public String toString() {
        // An absent expiry prints as premiumUntilMs=null.
        return "PremiumStatus(isPremium=" + isPremium + ", premiumUntilMs=" + premiumUntilMs + ", source=" + source + ")";
    }
}
