/*
 * Holds a premium flag together with an optional expiry time and an age in milliseconds. equals,
 * hashCode and toString all work field by field. Two snapshots that differ only in ageMs are not
 * equal.
 */
package app.premium;

import util.AppLog;

public final class PremiumSnapshot {

    public final boolean isPremium;

    public final Long untilMs;

    /**
     * ageMs is a primitive long, so unlike untilMs it is never null and always affects the hash.
     */
    public final long ageMs;

    public PremiumSnapshot(boolean isPremium, Long untilMs, long ageMs) {
        this.isPremium = isPremium;
        this.untilMs = untilMs;
        this.ageMs = ageMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumSnapshot)) {
            return false;
        }
        PremiumSnapshot premiumSnapshot = (PremiumSnapshot) obj;
        if (this.isPremium != premiumSnapshot.isPremium) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.untilMs, premiumSnapshot.untilMs)) {
            return false;
        }
        if (this.ageMs != premiumSnapshot.ageMs) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        int iA = Boolean.hashCode(this.isPremium) * 31;
        Long l = this.untilMs;
        // Example: isPremium true, untilMs null and ageMs 0 give (1231*31 + 0)*31 + 0 = 1182991.
        return Long.hashCode(this.ageMs) + ((iA + (l == null ? 0 : l.hashCode())) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("PremiumSnapshot(isPremium=");
        sb.append(this.isPremium);
        sb.append(", untilMs=");
        sb.append(this.untilMs);
        sb.append(", ageMs=");
        return AppLog.close(sb, this.ageMs, ")");
    }
}
