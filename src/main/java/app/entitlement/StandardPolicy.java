/*
 * Grants access from any active source: purchase grace, a store subscription, a premium grant from
 * any source or the profile flag, a referral bonus, and for unlocking also guest grants. Two
 * static helpers read the snapshot. isSubscriptionActive accepts any premium grant or the profile,
 * while hasStoreSubscription accepts only a grant from a known store. The interface methods
 * combine these with the grace and bonus deadlines, mapping grace or a store subscription to PAID
 * and any other active premium to REFERRAL.
 */
package app.entitlement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Entitlements calculés depuis le profil, la subscription ou le bonus de parrainage (inputs fournis par l'appelant). */
public final class StandardPolicy implements EntitlementPolicy {

    public static final StandardPolicy INSTANCE = new StandardPolicy();

    /**
     * A present subscription decides alone: a non-premium grant returns false even if the profile
     * is premium, and the profile flag is used only when there is no subscription. In both cases a
     * null end means no end, and an end equal to nowMs is expired.
     */
    public static boolean isSubscriptionActive(final EntitlementInputs inputs) {
        final SubscriptionGrant grant = inputs.subscription;
        final long nowMs = inputs.nowMs;
        if (grant != null) {
            if (!grant.isPremium) return false;
            final Long subscriptionUntilMs = grant.untilMs;
            return subscriptionUntilMs == null || subscriptionUntilMs > nowMs;
        }
        if (!inputs.profilePremium) return false;
        final Long profileUntilMs = inputs.profileUntilMs;
        return profileUntilMs == null || profileUntilMs > nowMs;
    }

    /**
     * Same checks as the subscription branch above plus a known-store source; the profile is never
     * consulted. Example: a premium grant from an unknown source ending in the future gives false
     * here but true in isSubscriptionActive.
     */
    public static boolean hasStoreSubscription(final EntitlementInputs inputs) {
        final SubscriptionGrant grant = inputs.subscription;
        if (grant == null || !grant.isPremium) return false;
        final Long subscriptionUntilMs = grant.untilMs;
        if (subscriptionUntilMs != null && subscriptionUntilMs <= inputs.nowMs) return false;
        return StoreEntitlementPolicy.isKnownStore(grant.source);
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isRemote() {
        return true;
    }

    @Override
    public final PlanTier getAccessLevel(final EntitlementInputs inputs) {
        // Grace or a store subscription gives PAID, while a premium profile or a grant from
        // another source falls through to REFERRAL below.
        if (inputs.isPurchaseGraceActive() || hasStoreSubscription(inputs)) return PlanTier.PAID;

        if (isSubscriptionActive(inputs)) return PlanTier.REFERRAL;

        final Long referralUntilMs = inputs.referralBonusUntilMs;
        // A null bonus is compared as 0, so it never beats a positive nowMs.
        if ((referralUntilMs != null ? referralUntilMs : 0L) > inputs.nowMs) return PlanTier.REFERRAL;

        return PlanTier.NONE;
    }

    @Override
    public final boolean isPremiumNow(final EntitlementInputs inputs) {
        if (inputs.isPurchaseGraceActive() || isSubscriptionActive(inputs)) return true;

        final Long referralUntilMs = inputs.referralBonusUntilMs;
        return (referralUntilMs != null ? referralUntilMs : 0L) > inputs.nowMs;
    }

    @Override
    public final boolean canUnlock(final EntitlementInputs inputs, final GuestGrants guestGrants) {
        // The device bonus and the free session only matter for non-premium users; the device
        // bonus counts while its end is after nowMs.
        if (this.isPremiumNow(inputs)) return true;
        final Long deviceBonusUntilMs = guestGrants.deviceBonusUntilMs;
        if ((deviceBonusUntilMs != null ? deviceBonusUntilMs : 0L) > inputs.nowMs) return true;
        return guestGrants.freeSessionActive;
    }

    @Override
    public final NonPaidGrant getNonPaidGrant(final EntitlementInputs inputs) {
        // Always null here, since grants from unknown sources already count as premium through
        // isSubscriptionActive.
        return null;
    }

    @Override
    public final Long getPremiumUntilMs(final EntitlementInputs inputs) {
        // Takes the subscription end only while active, from the grant when present and otherwise
        // from the profile, then returns the later of it and the referral end; for example, 1000
        // and 1500 give 1500.
        final Long subscriptionUntil = isSubscriptionActive(inputs)
                ? (inputs.subscription != null ? inputs.subscription.untilMs : inputs.profileUntilMs)
                : null;
        final Long referralUntil = inputs.referralBonusUntilMs;

        return subscriptionUntil == null
                ? referralUntil
                : (referralUntil == null
                ? subscriptionUntil
                : Long.valueOf(Math.max(subscriptionUntil, referralUntil)));
    }

    @Override
    public final ObservedPremium observePremium(final EntitlementInputs inputs) {
        // Only a known-store subscription is observed; grace, profile and referral give isPremium
        // false with a null end.
        final boolean isPremium = hasStoreSubscription(inputs);
        return new ObservedPremium(isPremium ? inputs.subscription.untilMs : null, isPremium);
    }

    @Override
    public final Long getNextExpiryMs(final EntitlementInputs inputs, final GuestGrants guestGrants) {
        final Long subscriptionUntilFromSubscription = inputs.subscription != null
                ? inputs.subscription.untilMs : null;
        final Long subscriptionUntilFromProfile = inputs.profileUntilMs;

        // An active subscription with no end means access never lapses, so there is no next expiry
        // to report.
        if (isSubscriptionActive(inputs) && (inputs.subscription != null
                ? subscriptionUntilFromSubscription : subscriptionUntilFromProfile) == null) {
            return null;
        }

        // Capacity 4 matches the four possible candidates below; freeSessionActive has no end and
        // is not one of them.
        final List<Long> candidates = new ArrayList<>(4);
        if (inputs.isPurchaseGraceActive()) candidates.add(inputs.purchaseGraceUntilMs);

        if (isSubscriptionActive(inputs)) {
            final Long subscriptionUntilMs = inputs.subscription != null
                    ? subscriptionUntilFromSubscription : subscriptionUntilFromProfile;
            if (subscriptionUntilMs != null) candidates.add(subscriptionUntilMs);
        }

        final Long referralUntilMs = inputs.referralBonusUntilMs;
        if (referralUntilMs != null && referralUntilMs > inputs.nowMs) candidates.add(referralUntilMs);

        final Long guestBonusUntilMs = guestGrants.deviceBonusUntilMs;
        if (guestBonusUntilMs != null && guestBonusUntilMs > inputs.nowMs) candidates.add(guestBonusUntilMs);

        // Plus tardive des échéances candidates, null s'il n'y en a aucune.
        Long latest = null;
        // Example: nowMs 100, grace until 150, subscription until 300 and referral until 200 give
        // candidates [150, 300, 200] and the result 300.
        final Iterator<Long> iterator = candidates.iterator();
        if (iterator.hasNext()) {
            latest = iterator.next();
            while (iterator.hasNext()) {
                final Long next = iterator.next();
                if (latest.compareTo(next) < 0) latest = next;
            }
        }
        return latest;
    }
}
