package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.api.ApiClient;
import app.api.FetchUserStatsKt;
import app.api.SuccessResult;

import de.blinkt.openvpn.leaderboard.model.UserStatsResponse;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import java.util.List;

import leaderboard.ui.DisplayListState;
import leaderboard.ui.RankingRow;

import loyalty.LoyaltyClient;
import loyalty.LoyaltyResultKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Job 21: the leaderboard's ranks, through its view model and ApiClient, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobsTest {

    private String userId;

    @Before
    public void setUp() throws Exception {
        userId = SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLeaderboardShowsTheBackendsRanks() throws Exception {
        LoyaltyClient loyalty = new LoyaltyClient();
        SignedIn.run(c -> LoyaltyResultKt.claim(loyalty, "daily_login", c));

        LeaderboardViewModel model = new LeaderboardViewModel();
        SignedIn.run(c -> model.loadLeaderboard(c));
        shadowOf(Looper.getMainLooper()).idle();
        List<RankingRow> rows = ((DisplayListState) model.getState().getValue()).entries;
        RankingRow mine = null;
        for (int i = 0; i < rows.size(); i++) {
            RankingRow row = rows.get(i);
            assertEquals(i + 1, row.displayRank);
            if (i > 0) {
                assertTrue(rows.get(i - 1).entry.getTotalPoints() >= row.entry.getTotalPoints());
            }
            if (userId.equals(row.entry.getId())) {
                mine = row;
            }
        }
        assertEquals(Integer.valueOf(10), mine.entry.getTotalPoints());
        assertEquals(Long.valueOf(rows.size()), model.getTotalUsers().getValue());

        // The account's own stats carry the same rank.
        ApiClient client = new ApiClient();
        UserStatsResponse stats = (UserStatsResponse) ((SuccessResult) SignedIn.run(c -> FetchUserStatsKt.fetchUserStats(client, c))).value;
        assertEquals(Integer.valueOf(mine.displayRank), stats.getStats().getRank());
    }
}
