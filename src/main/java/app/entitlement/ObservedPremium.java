/*
 * Immutable result of observePremium, telling whether paid premium is active and when it ends. In
 * both shown policies untilMs is null whenever premium is false, and it can also be null for an
 * open-ended premium.
 */
package app.entitlement;


/**
 * Instantané de l'entitlement payant observé, produit par {@link EntitlementPolicy#observePremium}.
 */

public final class ObservedPremium {
    public final boolean premium;
    public final Long untilMs;

    /**
     * Argument order is untilMs then premium, the reverse of the field order; swapping them at a
     * call site does not compile because the types differ.
     */
    public ObservedPremium(final Long untilMs, final boolean premium) {
        this.premium = premium;
        this.untilMs = untilMs;
    }

    public final Long getUntilMs() {
        return this.untilMs;
    }

    public final boolean isPremium() {
        return this.premium;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof ObservedPremium)) return false;
        final ObservedPremium otherPremium = (ObservedPremium) other;
        return this.premium == otherPremium.premium && kotlin.jvm.internal.Intrinsics.areEqual(this.untilMs, otherPremium.untilMs);
    }

    @Override
    public final int hashCode() {
        final int result = Boolean.hashCode(this.premium);
        final Long until = this.untilMs;
        return result * 31 + (until != null ? until.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "ObservedPremium(isPremium=" + this.premium + ", untilMs=" + this.untilMs + ")";
    }
}
