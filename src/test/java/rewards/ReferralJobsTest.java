package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import de.blinkt.openvpn.feature.referral.ReferralPremiumStatusResponse;
import de.blinkt.openvpn.feature.referral.ReferralRepository;
import de.blinkt.openvpn.feature.referral.ReferralResult;
import de.blinkt.openvpn.feature.referral.ReferralShareIdentity;
import de.blinkt.openvpn.feature.referral.SharePointsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.Store;

/** Job 22: the share identity is registered and each share earns points, through ReferralRepository. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    @Test
    public void theShareIdentityIsRegisteredAndSharesEarnPoints() throws Exception {
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(store, context);

        // The install's share identity is registered with the backend once, as it was sent.
        String identity = ReferralShareIdentity.INSTANCE.get(context);
        assertTrue(SignedIn.run(c -> ReferralShareIdentity.INSTANCE.ensureRegistered(context, c)));
        assertEquals(identity, store.devices.get(identity).info.getDeviceUserId());

        ReferralRepository repository = new ReferralRepository();
        SignedIn.run(c -> repository.sharePoints(identity, c));
        ReferralResult.Success<?> second = (ReferralResult.Success<?>) SignedIn.run(c -> repository.sharePoints(identity, c));
        SharePointsResponse shared = (SharePointsResponse) second.getValue();
        assertEquals(Integer.valueOf(2), shared.getShareCount());
        assertEquals(Integer.valueOf(10), shared.getSharePoints());

        // Sharing alone earns no referral premium: the status stays inactive.
        ReferralPremiumStatusResponse status = (ReferralPremiumStatusResponse)
                ((ReferralResult.Success<?>) SignedIn.run(c -> repository.premiumStatus(null, c))).getValue();
        assertFalse(status.isActive());
        assertEquals(2, status.getTotalShares());
    }
}
