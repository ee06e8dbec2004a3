/*
 * Claims and status through LoyaltyClient against the BackendServer, with a new signed-in account
 * per test from setUp. claim and fetchStatus are suspend calls run through SignedIn.run. Their
 * result is either ApiSuccess holding the data, or LoyaltyError with the server's message and HTTP
 * code. AchievementsViewModel.onClaimed takes a ClaimResponse and fills the model's notice and
 * status.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import achievements.Content;

import de.blinkt.openvpn.loyaltyservice.v2.model.ClaimResponse;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsViewModel;

import loyalty.ApiSuccess;
import loyalty.LoyaltyClient;
import loyalty.LoyaltyError;
import loyalty.LoyaltyResultKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import stub.backend.BackendServer;

/** The daily claim through LoyaltyClient and the achievements view model, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest {

    /**
     * One client serves both the direct claims and the view model, so both go through the same
     * signed-in session.
     */
    private LoyaltyClient client;

    @Before
    public void setUp() throws Exception {
        SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
        client = new LoyaltyClient();
    }

    @Test
    public void theDailyClaimAddsPointsOnceADay() throws Exception {
        Object first = SignedIn.run(c -> LoyaltyResultKt.claim(client, "daily_login", c));
        // The first claim of the day succeeds, so the result casts to ApiSuccess.
        ClaimResponse claimed = (ClaimResponse) ((ApiSuccess<?>) first).data;
        assertEquals(Integer.valueOf(10), claimed.getPointsAwarded());

        // The screen's model shows the notice and the refreshed status with the points the backend keeps.
        AchievementsViewModel model = new AchievementsViewModel(client);
        // onClaimed is a suspend call: its notice and its refreshed status are read only after it
        // returns.
        SignedIn.run(c -> model.onClaimed(claimed, c));
        assertEquals("Reward claimed", model.getNotice().getValue().text);
        Content status = (Content) model.getStatus().getValue();
        assertEquals(Integer.valueOf(10), status.status.getTotalPoints());
        assertEquals(Integer.valueOf(1), status.status.getCurrentStreak());
        assertTrue(status.status.getRewards().get("daily_login").getClaimed());

        // A second claim the same day is refused with the backend's own message and code.
        LoyaltyError again = (LoyaltyError) SignedIn.run(c -> LoyaltyResultKt.claim(client, "daily_login", c));
        assertEquals("Reward already claimed today", again.message);
        assertEquals(Integer.valueOf(409), again.code);
    }

    @Test
    public void aSignedOutStatusCallFailsWithTheServersMessage() throws Exception {
        // After logout the status call carries no session, and the server answers 401 with its own
        // message.
        SessionManager2.current().logout();
        LoyaltyError error = (LoyaltyError) SignedIn.run(c -> LoyaltyResultKt.fetchStatus(client, c));
        assertEquals("Unauthorized", error.message);
        assertEquals(Integer.valueOf(401), error.code);
    }
}
