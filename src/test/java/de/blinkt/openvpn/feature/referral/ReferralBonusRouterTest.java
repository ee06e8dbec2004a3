/*
 * Checks how ReferralBonusRouter.route handles premium-status answers: an active answer stores a
 * bonus expiry that can move later but never earlier, and an inactive one returns false and leaves
 * the expiry alone. It also checks that ReferralBonusStore.isActive treats the expiry instant as
 * already expired. The router and the store share the expiry kept for the application context.
 */
package de.blinkt.openvpn.feature.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferralBonusRouterTest {

    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long HOUR = 3_600_000L;

    @Test
    public void premiumStatusExtendsTheStoredBonusAndNeverShortensIt() {
        Context context = RuntimeEnvironment.getApplication();
        long now = 1_000L;
        assertTrue(ReferralBonusRouter.INSTANCE.route(context, true,
                new ReferralPremiumStatusResponse(true, null, 5, 1), now));
        // The expiry is now + 5 hours: 1,000 + 18,000,000 = 18,001,000 ms.
        assertEquals(Long.valueOf(now + 5 * HOUR), ReferralBonusStore.INSTANCE.expiryMs(context));

        // A shorter grant, and an inactive answer, leave the later expiry in place.
        assertTrue(ReferralBonusRouter.INSTANCE.route(context, true,
                new ReferralPremiumStatusResponse(true, null, 1, 1), now));
        // An inactive answer returns false, and its larger grant of 9 is not applied.
        assertFalse(ReferralBonusRouter.INSTANCE.route(context, true,
                new ReferralPremiumStatusResponse(false, null, 9, 1), now));
        assertEquals(Long.valueOf(now + 5 * HOUR), ReferralBonusStore.INSTANCE.expiryMs(context));

        // The expiry is exclusive: active at 18,000,999 ms, no longer active at 18,001,000 ms.
        assertTrue(ReferralBonusStore.INSTANCE.isActive(context, now + 5 * HOUR - 1));
        assertFalse(ReferralBonusStore.INSTANCE.isActive(context, now + 5 * HOUR));
    }
}
