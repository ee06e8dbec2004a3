/*
 * Unit checks of StoreEntitlementPolicy and StandardPolicy on plain EntitlementInputs. Each input
 * is built around a fixed now, with only a subscription grant or a referral end set.
 */
package app.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The premium checks that the paywall and the premium-only servers rest on. */
public class EntitlementRulesTest {

    private static EntitlementInputs inputs(long now, SubscriptionGrant grant, Long referralUntil) {
        return new EntitlementInputs(now, 0L, false, null, grant, referralUntil);
    }

    @Test
    public void onlyAnUnexpiredSubscriptionOfAKnownStoreIsPaid() {
        long now = 1_000_000L;
        StoreEntitlementPolicy store = StoreEntitlementPolicy.INSTANCE;
        // The source is matched after trimming and ignoring case, so " Stripe " counts as stripe.
        assertTrue(store.isPremiumNow(inputs(now, new SubscriptionGrant(true, " Stripe ", now + 1), null)));
        // A null end on a paid grant means no expiry, which gives PAID.
        assertEquals(PlanTier.PAID, store.getAccessLevel(inputs(now, new SubscriptionGrant(true, "stripe", null), null)));
        // An end equal to now has expired; an unknown source or an unpaid grant pays nothing.
        assertFalse(store.isPremiumNow(inputs(now, new SubscriptionGrant(true, "stripe", now), null)));
        // A source the policy does not know, here "subscription", pays nothing.
        assertFalse(store.isPremiumNow(inputs(now, new SubscriptionGrant(true, "subscription", null), null)));
        assertEquals(PlanTier.NONE, store.getAccessLevel(inputs(now, new SubscriptionGrant(false, "stripe", null), null)));
    }

    @Test
    public void theStandardPolicyGivesAReferralBonusItsOwnTierUntilItEnds() {
        long now = 5_000L;
        StandardPolicy standard = StandardPolicy.INSTANCE;
        // A referral end after now gives the REFERRAL tier; an end at now, or a null end, gives
        // NONE.
        assertEquals(PlanTier.REFERRAL, standard.getAccessLevel(inputs(now, null, now + 1)));
        assertEquals(PlanTier.NONE, standard.getAccessLevel(inputs(now, null, now)));
        assertEquals(PlanTier.NONE, standard.getAccessLevel(inputs(now, null, null)));
    }
}
