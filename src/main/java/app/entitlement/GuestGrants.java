/*
 * Holds what a user gets without a subscription: a device bonus with an end time and a
 * free-session flag. Instances are immutable, so revoking the free session yields a new object;
 * equality and hashing use both fields.
 */
package app.entitlement;


/**
 * Grants invité. Ce sont les {@link EntitlementPolicy} qui décident
 * s'ils débloquent un accès.
 */

public final class GuestGrants {
    public final Long deviceBonusUntilMs;
    public final boolean freeSessionActive;

    public GuestGrants(final Long deviceBonusUntilMs, final boolean freeSessionActive) {
        this.deviceBonusUntilMs = deviceBonusUntilMs;
        this.freeSessionActive = freeSessionActive;
    }

    /**
     * Returns a copy with freeSessionActive cleared and deviceBonusUntilMs kept; the argument
     * itself is unchanged and must not be null.
     */
    public static GuestGrants revokeFreeSession(final GuestGrants grants) {
        return new GuestGrants(grants.deviceBonusUntilMs, false);
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof GuestGrants)) return false;
        final GuestGrants otherGrants = (GuestGrants) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.deviceBonusUntilMs, otherGrants.deviceBonusUntilMs)
                && this.freeSessionActive == otherGrants.freeSessionActive;
    }

    @Override
    public final int hashCode() {
        final int base = this.deviceBonusUntilMs != null ? this.deviceBonusUntilMs.hashCode() : 0;
        // Device bonus hash times 31 plus the flag's hash; a null bonus counts as 0, in step with
        // equals.
        return Boolean.hashCode(this.freeSessionActive) + (base * 31);
    }

    @Override
    public final String toString() {
        return "GuestGrants(deviceBonusUntilMs=" + this.deviceBonusUntilMs
                + ", freeSessionActive=" + this.freeSessionActive + ")";
    }
}
