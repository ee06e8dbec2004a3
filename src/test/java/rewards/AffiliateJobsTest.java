package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import affiliate.AffiliateEvents;
import affiliate.AffiliatePrefs;
import affiliate.AffiliateTrackingKt;

import de.blinkt.openvpn.feature.affiliate.model.AttributeRequest;
import de.blinkt.openvpn.feature.affiliate.model.AttributeResponse;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import session.SessionManager2;
import stub.backend.BackendServer;

/** Job 23: an affiliate code is claimed for the account once, and the stored code tags purchase events. */
@RunWith(RobolectricTestRunner.class)
public class AffiliateJobsTest {

    private static AttributeResponse attribute(String code) throws Exception {
        Response<?> response = SignedIn.run(c -> SessionManager2.INSTANCE.getAffiliateApi()
                .attribute(AttributeRequest.Companion.forJwt(code), c));
        return (AttributeResponse) response.body();
    }

    @Test
    public void aCodeIsClaimedOnceAndTheStoredCodeTagsPurchaseEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(BackendServer.start().store, context);
        assertTrue(attribute("PARTNER7").getSuccess());
        AttributeResponse again = attribute("OTHER1");
        assertFalse(again.getSuccess());
        assertEquals("PARTNER7", again.getAffiliateCode());

        // The attributed code kept in the affiliate preferences comes back on start and tags purchases only.
        new AffiliatePrefs(context).prefs.edit().putString("attributed_affiliate_code", "PARTNER7").commit();
        AffiliateEvents.INSTANCE.syncAffiliateUserPropertyFromStorage(context);
        Map<?, ?> purchase = AffiliateTrackingKt.attachAffiliateCode("subscription_purchased", null);
        assertEquals("PARTNER7", purchase.get("affiliate_code"));
        assertNull(AffiliateTrackingKt.attachAffiliateCode("screen_view", null));
        // A code the caller passes itself wins over the stored one.
        Map<String, String> own = Collections.singletonMap("affiliate_code", "MINE");
        assertEquals(own, AffiliateTrackingKt.attachAffiliateCode("purchase_completed", own));
    }
}
