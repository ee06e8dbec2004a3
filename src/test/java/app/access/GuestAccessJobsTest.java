/*
 * Checks the entitlement policies' unlock decisions for an unpaid user holding guest grants. It
 * also checks the fixed routes and on/off switches of the share and promo flows; no Android
 * runtime is needed.
 */
package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import access.BooleanSwitch;
import access.Destination;
import access.HomeShareFlow;
import access.ShareFlow;
import app.entitlement.EntitlementInputs;
import app.entitlement.EntitlementPolicy;
import app.entitlement.GuestGrants;
import app.entitlement.StandardPolicy;
import app.entitlement.StoreEntitlementPolicy;
import config.EntitlementEngine;
import offer.BackendHomePromo;
import offer.PlayLinkPromo;
import offer.PromoRoute;
import offer.SwitchState;
import org.junit.Test;

/** Guest access (the free session, the device bonus) and the share flows' policies. */
public class GuestAccessJobsTest {

    /**
     * A fixed clock for every input, so grant ends can be set just before, at or after now.
     */
    private static final long NOW = 10_000L;

    private static EntitlementInputs unpaid() {
        // Unpaid means no subscription grant and no referral end, so only GuestGrants can open
        // access.
        return new EntitlementInputs(NOW, 0L, false, null, null, null);
    }

    @Test
    public void aGuestGetsInOnlyWhileItsFreeSessionLasts() {
        // The engine decides for paid-only mode: the store policy.
        EntitlementPolicy policy = EntitlementEngine.getInstance().policy();
        assertSame(StoreEntitlementPolicy.INSTANCE, policy);
        // No device bonus end, but an active free session.
        GuestGrants session = new GuestGrants(null, true);
        assertTrue(policy.canUnlock(unpaid(), session));
        // revokeFreeSession gives grants without the session, and access closes.
        assertFalse(policy.canUnlock(unpaid(), GuestGrants.revokeFreeSession(session)));
        // A device bonus opens nothing in paid-only mode.
        assertFalse(policy.canUnlock(unpaid(), new GuestGrants(NOW + 1, false)));
    }

    @Test
    public void theLegacyPolicyLetsADeviceBonusInUntilItEnds() {
        EntitlementPolicy legacy = StandardPolicy.INSTANCE;
        assertTrue(legacy.canUnlock(unpaid(), new GuestGrants(NOW + 1, false)));
        // A bonus that ends exactly at NOW counts as over, and a null end counts as no bonus.
        assertFalse(legacy.canUnlock(unpaid(), new GuestGrants(NOW, false)));
        assertFalse(legacy.canUnlock(unpaid(), new GuestGrants(null, false)));
    }

    @Test
    public void theShareFlowsRouteByTheStoreListingAndOnlyZeroSwitchesOff() {
        assertEquals(Destination.DIRECT, ShareFlow.INSTANCE.getDestination(true));
        assertEquals(Destination.REFERRAL_PAGE, ShareFlow.INSTANCE.getDestination(false));
        assertEquals(Destination.DIRECT, HomeShareFlow.INSTANCE.getDestination(false));
        // HomeShareFlow goes direct even without a store listing, and is disabled.
        assertFalse(HomeShareFlow.INSTANCE.isEnabled());
        assertEquals(PromoRoute.REFERRAL_PAGE, PlayLinkPromo.INSTANCE.getRoute(false));
        assertEquals(PromoRoute.DIRECT, BackendHomePromo.INSTANCE.getRoute(false));
        assertFalse(BooleanSwitch.OFF.isOn());
        // A switch value of 2 is on, as is -1 for SwitchState below: only zero means off.
        assertTrue(new BooleanSwitch(2).isOn());
        assertFalse(SwitchState.OFF.isEnabled());
        assertTrue(new SwitchState(-1).isEnabled());
    }
}
