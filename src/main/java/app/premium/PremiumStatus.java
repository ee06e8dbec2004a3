/*
 * Holds a premium result: a flag, an optional expiry in milliseconds and the source the result
 * came from. equals, hashCode and toString are value based, but source is compared by identity in
 * equals.
 */
package app.premium;


public final class PremiumStatus {

    public final boolean isPremium;

    public final Long premiumUntilMs;

    /**
     * hashCode dereferences source without a check, so hashing needs a non-null source.
     */
    public final CopyUrisCoroutine source;

    public PremiumStatus(boolean isPremium, Long premiumUntilMs, CopyUrisCoroutine source) {
        this.isPremium = isPremium;
        this.premiumUntilMs = premiumUntilMs;
        this.source = source;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumStatus)) {
            return false;
        }
        PremiumStatus premiumStatus = (PremiumStatus) obj;
        if (this.isPremium != premiumStatus.isPremium) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.premiumUntilMs, premiumStatus.premiumUntilMs)) {
            return false;
        }
        if (this.source != premiumStatus.source) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Uses the same 31-based fold as the other value holders. source is added last and is not
        // multiplied.
        return this.source.hashCode() + ((Boolean.hashCode(this.isPremium) * 31) + (this.premiumUntilMs == null ? 0 : this.premiumUntilMs.hashCode())) * 31;
    }

    public final String toString() {
        return "PremiumStatus(isPremium=" + this.isPremium + ", premiumUntilMs=" + this.premiumUntilMs + ", source=" + this.source + ")";
    }
}
