/*
 * Grants paid access from only three things: purchase grace, the profile flag when no subscription
 * exists, or a premium subscription from one of the names in storeNames. The premium check and
 * getNonPaidGrant normalize the source the same way, so an active premium grant is either counted
 * here or reported as a NonPaidGrant, never both. Access is PAID or NONE, guest device bonuses are
 * ignored, and only a free session unlocks for non-premium users.
 */
package app.entitlement;

import kotlin.collections.SetsKt;

import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/** Entitlements calculés depuis le profil ou une subscription active d'un store connu (revenuecat, stripe, family). */
public final class StoreEntitlementPolicy implements EntitlementPolicy {

    public static final StoreEntitlementPolicy INSTANCE = new StoreEntitlementPolicy();

    /**
     * Lowercase names, matched against a source only after it has been trimmed and lowercased.
     */
    public static final Set storeNames = SetsKt.setOf(new String[]{"revenuecat", "stripe", "family"});
    /**
     * Constant true, so isAvailable always reports true.
     */
    public static final boolean billingEnabled = true;

    /**
     * A present premium grant must also have a known source; with no subscription, the profile
     * flag and its end decide.
     */
    public static boolean isPremiumFromStore(final EntitlementInputs inputs) {
        final long nowMs = inputs.nowMs;
        final SubscriptionGrant grant = inputs.subscription;
        if (grant == null) {
            if (!inputs.profilePremium) return false;
            final Long profileUntilMs = inputs.profileUntilMs;
            return profileUntilMs == null || profileUntilMs > nowMs;
        }
        if (!grant.isPremium) return false;
        final Long subscriptionUntilMs = grant.untilMs;
        return subscriptionUntilMs == null || subscriptionUntilMs > nowMs
                ? isKnownStore(grant.source) : false;
    }

    /**
     * Trims and lowercases with Locale.ROOT, so " Stripe " matches; a null value stays null, which
     * is not in the set, so the result is false.
     */
    public static boolean isKnownStore(final String value) {
        final String normalized = value != null
                ? StringsKt.trim(value).toString().toLowerCase(Locale.ROOT)
                : null;
        return CollectionsKt.contains(storeNames, normalized);
    }

    @Override
    public final boolean isAvailable() {
        return billingEnabled;
    }

    @Override
    public final boolean isRemote() {
        return false;
    }

    @Override
    public final PlanTier getAccessLevel(final EntitlementInputs inputs) {
        return this.isPremiumNow(inputs) ? PlanTier.PAID : PlanTier.NONE;
    }

    @Override
    public final boolean isPremiumNow(final EntitlementInputs inputs) {
        return inputs.isPurchaseGraceActive() || isPremiumFromStore(inputs);
    }

    @Override
    public final boolean canUnlock(final EntitlementInputs inputs, final GuestGrants guestGrants) {
        // Unlike the standard policy, deviceBonusUntilMs is not consulted.
        return this.isPremiumNow(inputs) || guestGrants.freeSessionActive;
    }

    @Override
    public final NonPaidGrant getNonPaidGrant(final EntitlementInputs inputs) {
        final SubscriptionGrant grant = inputs.subscription;
        if (grant == null) return null;
        final String source = grant.source;
        final Long untilMs = grant.untilMs;
        if (!grant.isPremium) return null;
        // Returns a grant only for a premium, unexpired subscription whose source is unknown. The
        // source is stored normalized, so " Promo " becomes "promo", and a null source becomes an
        // empty string so that NonPaidGrant.hashCode works.
        return untilMs == null || untilMs > inputs.nowMs
                ? (isKnownStore(source) ? null : new NonPaidGrant(
                        source != null ? StringsKt.trim(source).toString().toLowerCase(Locale.ROOT) : "",
                        untilMs))
                : null;
    }

    @Override
    public final Long getPremiumUntilMs(final EntitlementInputs inputs) {
        // The end comes from the subscription when present, otherwise from the profile; the result
        // is null both when not premium and when premium has no end.
        return isPremiumFromStore(inputs)
                ? (inputs.subscription != null ? inputs.subscription.untilMs : inputs.profileUntilMs)
                : null;
    }

    @Override
    public final ObservedPremium observePremium(final EntitlementInputs inputs) {
        final boolean isPremium = isPremiumFromStore(inputs);
        final Long untilMs = isPremium
                ? (inputs.subscription != null ? inputs.subscription.untilMs : inputs.profileUntilMs)
                : null;
        return new ObservedPremium(untilMs, isPremium);
    }

    @Override
    public final Long getNextExpiryMs(final EntitlementInputs inputs, final GuestGrants guestGrants) {
        final long graceUntilMs = inputs.purchaseGraceUntilMs;
        // Without store premium only the grace end can expire, and a grace that has passed gives
        // null.
        if (!isPremiumFromStore(inputs)) {
            if (inputs.isPurchaseGraceActive()) return graceUntilMs;
            return null;
        }
        final Long premiumUntilMs = inputs.subscription != null
                ? inputs.subscription.untilMs : inputs.profileUntilMs;
        // An open-ended premium has no next expiry even while grace runs; otherwise the later end
        // wins, so premium 500 and grace 600 give 600.
        if (premiumUntilMs == null) return null;
        return inputs.isPurchaseGraceActive()
                ? Long.valueOf(Math.max(premiumUntilMs, graceUntilMs))
                : premiumUntilMs;
    }
}
