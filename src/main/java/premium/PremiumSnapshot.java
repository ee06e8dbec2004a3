/*
 * Immutable value that pairs a premium flag and an optional expiry with the age of the data they
 * came from, compared and hashed field by field.
 */
package premium;

import util.AppLog;


/**
 * Premium flag with its expiry and the age of the data it was taken from.
 */
public final class PremiumSnapshot {

    public final boolean isPremium;

    public final Long untilMs;

    public final long ageMs;

    public PremiumSnapshot(boolean isPremium, Long untilMs, long ageMs) {
        this.isPremium = isPremium;
        this.untilMs = untilMs;
        this.ageMs = ageMs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PremiumSnapshot)) return false;
        PremiumSnapshot snapshot = (PremiumSnapshot) other;
        // untilMs uses null-tolerant equality, so two snapshots with no expiry are equal when
        // their flag and age match.
        if (isPremium != snapshot.isPremium) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(untilMs, snapshot.untilMs)) return false;
        return ageMs == snapshot.ageMs;
    }

    @Override
    public int hashCode() {
        // Each field enters a 31-multiplier chain, and a null untilMs counts as 0.
        int result = Boolean.hashCode(isPremium) * 31;
        Long l = untilMs;
        int hashCode = (result + (l == null ? 0 : l.hashCode())) * 31;
        return Long.hashCode(ageMs) + hashCode;
    }

    @Override
    public String toString() {
        // The age is appended through BuilderFormat after the other two fields.
        return AppLog.close(new StringBuilder("PremiumSnapshot(isPremium=").append(isPremium).append(", untilMs=").append(untilMs)
                .append(", ageMs="), ageMs, ")");
    }
}
