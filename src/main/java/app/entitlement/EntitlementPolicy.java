/*
 * Contract for deciding access from an EntitlementInputs snapshot: tier, premium state and its
 * end, unlock rights with guest grants, grants from unknown sources, and the next instant the
 * answer can change.
 */
package app.entitlement;

public abstract interface EntitlementPolicy {
    public abstract boolean isAvailable();

    public abstract boolean isRemote();

    public abstract PlanTier getAccessLevel(EntitlementInputs inputs);

    public abstract boolean isPremiumNow(EntitlementInputs inputs);

    public abstract boolean canUnlock(EntitlementInputs inputs, GuestGrants guestGrants);

    public abstract Long getPremiumUntilMs(EntitlementInputs inputs);

    public abstract NonPaidGrant getNonPaidGrant(EntitlementInputs inputs);

    public abstract ObservedPremium observePremium(EntitlementInputs inputs);

    /**
     * Both shown implementations return null when premium has no end or nothing is left to expire.
     */
    public abstract Long getNextExpiryMs(EntitlementInputs inputs, GuestGrants guestGrants);
}
