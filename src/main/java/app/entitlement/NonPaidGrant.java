/*
 * Value object for an active premium subscription whose source is not one of the known stores. It
 * carries the normalized source name and the end time, where null means no end.
 */
package app.entitlement;


/**
 * Subscription active dont la source n'est pas un store connu.
 */

public final class NonPaidGrant {
    /**
     * hashCode dereferences this without a null check, so it must be non-null;
     * StoreEntitlementPolicy passes an empty string instead of null.
     */
    public final String source;
    public final Long untilMs;

    public NonPaidGrant(final String source, final Long untilMs) {
        this.source = source;
        this.untilMs = untilMs;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof NonPaidGrant)) return false;
        final NonPaidGrant otherGrant = (NonPaidGrant) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.source, otherGrant.source)
                && kotlin.jvm.internal.Intrinsics.areEqual(this.untilMs, otherGrant.untilMs);
    }

    @Override
    public final int hashCode() {
        final int result = this.source.hashCode();
        final Long until = this.untilMs;
        return result * 31 + (until != null ? until.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "NonPaidGrant(source=" + this.source + ", untilMs=" + this.untilMs + ")";
    }
}
