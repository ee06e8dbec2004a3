/*
 * Tests of the leaderboard against the BackendServer's Store, run through LeaderboardViewModel,
 * ApiClient, the LeaderboardActivity screen and FilterRowsJob. setUp creates a new signed-in
 * account and keeps its id. Tests add points with a daily_login claim (10 points) or with shares,
 * then locate that account's RankingRow by id. On the screen, rows reach RankingsAdapter only
 * after the rankings tab is clicked. Loads run asynchronously, so tests poll with await. The last
 * test runs FilterRowsJob directly to check search and sort with no screen.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.feature.referral.ReferralRepository;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardActivity;
import de.blinkt.openvpn.leaderboard.ui.RankingsAdapter;
import io.securevpn.android.R;

import app.api.ApiClient;
import app.api.FetchUserStatsKt;
import app.api.SuccessResult;

import de.blinkt.openvpn.leaderboard.model.UserStatsResponse;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.blinkt.openvpn.leaderboard.model.Breakdown;
import de.blinkt.openvpn.leaderboard.model.LeaderboardEntry;

import kotlin.Unit;

import leaderboard.ui.DisplayListState;
import leaderboard.ui.FilterRowsJob;
import leaderboard.ui.RankingRow;
import leaderboard.ui.SortMode;

import loyalty.LoyaltyClient;
import loyalty.LoyaltyResultKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.RankedPlayers;
import stub.backend.Store;

import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

/** The leaderboard screen shows the backend stand-in's ranks (through its view model and ApiClient). */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardJobsTest {

    /**
     * The id of the account made in setUp. Later newAccount calls switch the signed-in session to
     * their new account, but this field keeps the first.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        userId = SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
    }

    @Test
    public void theLeaderboardShowsTheBackendsRanks() throws Exception {
        LoyaltyClient loyalty = new LoyaltyClient();
        // One daily claim gives this account the 10 points asserted below.
        SignedIn.run(c -> LoyaltyResultKt.claim(loyalty, "daily_login", c));

        LeaderboardViewModel model = new LeaderboardViewModel();
        SignedIn.run(c -> model.loadLeaderboard(c));
        // Idling delivers the view model's posted state before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<RankingRow> rows = ((DisplayListState) model.getState().getValue()).entries;
        RankingRow mine = null;
        // Display ranks must run 1, 2, 3 … in list order, and total points must never rise down
        // the list.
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
        // The account's row must be among the rows, with the 10 points of its single claim.
        assertEquals(Integer.valueOf(10), mine.entry.getTotalPoints());
        // The total-user count equals the rows shown, so the whole list arrived in this one load.
        assertEquals(Long.valueOf(rows.size()), model.getTotalUsers().getValue());

        // The account's own stats carry the same rank.
        ApiClient client = new ApiClient();
        // The result is cast to SuccessResult and its value to UserStatsResponse, so a failed call
        // ends the test at the cast.
        UserStatsResponse stats = (UserStatsResponse) ((SuccessResult) SignedIn.run(c -> FetchUserStatsKt.fetchUserStats(client, c))).value;
        // The stats endpoint's rank must agree with the row's display rank from the leaderboard.
        assertEquals(Integer.valueOf(mine.displayRank), stats.getStats().getRank());
    }

    @Test
    public void signedOutTheLeaderboardLogsInAndThenShowsTheRanks() throws Exception {
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        // The user record is fetched before logout so its email can be typed into the login form.
        Store.User user = BackendServer.start().store.users.get(userId);
        SessionManager2.current().logout();

        // Signed out, the screen's overview offers the login, which opens the leaderboard again.
        ActivityController<LeaderboardActivity> signedOut = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        // Signed out, the overview shows a login button, and its click starts LoginV2Activity.
        signedOut.get().findViewById(R.id.btnOverviewLogin).performClick();
        Intent toLogin = shadowOf(signedOut.get()).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), toLogin.getComponent().getClassName());
        // Robolectric starts no activity from an intent. The test closes each screen and builds
        // the next from the captured intent.
        signedOut.pause().stop().destroy();
        ActivityController<LoginV2Activity> login = Robolectric.buildActivity(LoginV2Activity.class, toLogin).setup();
        // The form's fields may not exist right after setup, so the test waits for the password
        // field before typing.
        await(() -> login.get().findViewById(R.id.etPassword) != null);
        ((TextInputEditText) login.get().findViewById(R.id.etEmail)).setText(user.email);
        ((TextInputEditText) login.get().findViewById(R.id.etPassword)).setText("Secret123");
        login.get().findViewById(R.id.btnLogin).performClick();
        // peekNextStartedActivity polls without consuming the intent, which the next line then
        // takes.
        await(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent again = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(LeaderboardActivity.class.getName(), again.getComponent().getClassName());
        login.pause().stop().destroy();

        // The rankings are the backend's: ranked by points, the account's own row among them.
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class, again).setup();
        // It opens on the overview; the rankings tab shows the list.
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sectionOverview).getVisibility());
        // The screen opens on its overview section; this click switches to the rankings section.
        screen.get().findViewById(R.id.tabRankings).performClick();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.sectionRankings).getVisibility());
        RecyclerView list = screen.get().findViewById(R.id.rvRankings);
        RankingsAdapter adapter = (RankingsAdapter) list.getAdapter();
        // Rankings load asynchronously after the tab switch.
        await(() -> !adapter.getCurrentList().isEmpty());
        RankingRow mine = null;
        for (int i = 0; i < adapter.getCurrentList().size(); i++) {
            RankingRow row = adapter.getCurrentList().get(i);
            assertEquals(i + 1, row.displayRank);
            if (userId.equals(row.entry.getId())) {
                mine = row;
            }
        }
        assertEquals(Integer.valueOf(10), mine.entry.getTotalPoints());
        String count = ((TextView) screen.get().findViewById(R.id.tvPlayerCount)).getText().toString();
        // The player-count text must contain the row count as a number; the message shows the text
        // on failure.
        assertTrue(count, count.contains(String.valueOf(adapter.getCurrentList().size())));
        screen.pause().stop().destroy();
    }

    @Test
    public void theRefreshButtonLoadsTheRanksAgain() throws Exception {
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        screen.get().findViewById(R.id.tabRankings).performClick();
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        await(() -> !adapter.getCurrentList().isEmpty());
        int shown = adapter.getCurrentList().size();

        // Meanwhile another player claims points; a tap on refresh brings the backend's new ranks.
        SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        screen.get().findViewById(R.id.btnRefresh).performClick();
        // The refresh must bring exactly one more row, the account just created.
        await(() -> adapter.getCurrentList().size() == shown + 1);
        screen.pause().stop().destroy();
    }

    @Test
    public void scrolledToItsEndTheRankingsLoadTheNextPage() throws Exception {
        Store store = BackendServer.start().store;
        // Adds 501 ranked players to the store. The finally block removes them even when an
        // assertion fails, so they do not linger in the store.
        List<String> players = RankedPlayers.add(store, 501, 5);
        try {
            ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
            screen.get().findViewById(R.id.tabRankings).performClick();
            RecyclerView list = screen.get().findViewById(R.id.rvRankings);
            RankingsAdapter adapter = (RankingsAdapter) list.getAdapter();
            // A page holds 500 players: the list holds the first page until it is scrolled down to its end.
            await(() -> adapter.getCurrentList().size() == 500);
            // A 10 px scroll is far from the end and must leave the list at one page.
            list.scrollBy(0, 10);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(500, adapter.getCurrentList().size());
            // The large scroll reaches the end of the list and triggers the next page.
            list.scrollBy(0, 1_000_000);
            await(() -> adapter.getCurrentList().size() > 500);
            List<RankingRow> rows = adapter.getCurrentList();
            // The last row's display rank equals the row count, so ranks run on unbroken across
            // the page boundary.
            assertEquals(rows.size(), rows.get(rows.size() - 1).displayRank);
            screen.pause().stop().destroy();
        } finally {
            RankedPlayers.remove(store, players);
        }
    }

    @Test
    public void theSortMenuOrdersTheRanksByTheChosenPoints() throws Exception {
        // This account has loyalty points; another ranks above it by its shares alone.
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        // The sharer becomes the signed-in account, so the three shares below count for it, not
        // for userId.
        String sharer = SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
        ReferralRepository referrals = new ReferralRepository();
        for (int i = 0; i < 3; i++) {
            // Three shares give 15 share points (see assertOverview's check below). That puts the
            // sharer above userId's 10 points by total.
            SignedIn.run(c -> referrals.sharePoints(null, c));
        }
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        screen.get().findViewById(R.id.tabRankings).performClick();
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        await(() -> position(adapter, sharer) >= 0);
        // In the default order the sharer, 15 points in total, comes before userId with 10.
        assertTrue(position(adapter, sharer) < position(adapter, userId));

        // The sort button's menu lists the sort modes; picking loyalty orders the rows by it.
        screen.get().findViewById(R.id.btnSort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sort menu is the latest popup window, whose content view is a ListView.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The item position passed is the enum ordinal, so the menu's entries must be listed in
        // SortMode's declared order.
        menu.performItemClick(null, SortMode.LOYALTY.ordinal(), SortMode.LOYALTY.ordinal());
        TextView label = screen.get().findViewById(R.id.tvSortLabel);
        await(() -> label.getText().toString().equals(screen.get().getString(R.string.leaderboard_stat_loyalty)));
        // By loyalty, userId's 10 points rank above the sharer, whose points all come from shares.
        await(() -> position(adapter, userId) >= 0 && position(adapter, userId) < position(adapter, sharer));
        screen.pause().stop().destroy();
    }

    @Test
    public void afterAFailedLoadTheRetryButtonLoadsTheRanks() throws Exception {
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        BackendServer backend = BackendServer.start();
        // Marking the combined leaderboard path down makes the first load fail.
        backend.down.add("leaderboard/v2/combined");
        ActivityController<LeaderboardActivity> screen;
        try {
            screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
            screen.get().findViewById(R.id.tabRankings).performClick();
            await(() -> screen.get().findViewById(R.id.layoutRankingsError).getVisibility() == View.VISIBLE);
        } finally {
            // Restoring the path in finally keeps it from staying down when the error await fails.
            backend.down.remove("leaderboard/v2/combined");
        }
        // The path is back up, so the retry's load succeeds and the error layout must hide.
        screen.get().findViewById(R.id.btnRankingsRetry).performClick();
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        await(() -> !adapter.getCurrentList().isEmpty());
        assertEquals(View.GONE, screen.get().findViewById(R.id.layoutRankingsError).getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void theCountryPickerShowsOneCountrysRanks() throws Exception {
        Store store = BackendServer.start().store;
        // Setting the country on the stored user ahead of any load makes the backend report it
        // with the user's row.
        store.users.get(userId).country = "DE";
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        // A second account in FR, with its own claim, gives the picker a second country to choose
        // from.
        String other = SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
        store.users.get(other).country = "FR";
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        screen.get().findViewById(R.id.tabRankings).performClick();

        // The refresh loads the players' countries: the filter shows and opens the picker.
        screen.get().findViewById(R.id.btnRefresh).performClick();
        View filter = screen.get().findViewById(R.id.layoutCountryFilter);
        await(() -> filter.getVisibility() == View.VISIBLE);
        filter.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a child fragment of the first fragment in the activity's support manager,
        // tagged "CountryPicker".
        androidx.fragment.app.DialogFragment picker = (androidx.fragment.app.DialogFragment) ((androidx.fragment.app.FragmentActivity) screen.get())
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("CountryPicker");
        RecyclerView countries = picker.getDialog().findViewById(R.id.rvCountries);
        // Three picker items are expected for the two countries in play. The tap at position 1 is
        // expected to pick DE.
        await(() -> countries.getAdapter().getItemCount() == 3);
        // findViewHolderForAdapterPosition finds only laid-out holders, so the picker's list is
        // measured and laid out first.
        countries.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        countries.layout(0, 0, 480, 800);
        countries.findViewHolderForAdapterPosition(1).itemView.performClick();

        // Only the picked country's players are ranked; the filter names it.
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        // Only the DE account remains, and it is the single row.
        await(() -> adapter.getCurrentList().size() == 1 && "DE".equals(adapter.getCurrentList().get(0).entry.getCountry()));
        assertEquals("DE", ((TextView) screen.get().findViewById(R.id.tvFilterCountry)).getText().toString());

        // The search box narrows the ranks shown: a tail that no player's id has leaves none.
        ((TextView) screen.get().findViewById(R.id.etSearch)).setText("#99999");
        await(() -> adapter.getCurrentList().isEmpty());
        ((TextView) screen.get().findViewById(R.id.etSearch)).setText("");
        await(() -> adapter.getCurrentList().size() == 1);
        screen.pause().stop().destroy();
    }

    @Test
    public void eachSignedInAccountsOverviewShowsItsOwnStats() throws Exception {
        // This account has loyalty points; the one signed in after it has three shares.
        SignedIn.run(c -> LoyaltyResultKt.claim(new LoyaltyClient(), "daily_login", c));
        // Before any shares, this account shows its 10 claim points in total and 0 share points.
        assertOverview(userId, "10", "0");
        String sharer = SignedIn.newAccount(BackendServer.start().store, RuntimeEnvironment.getApplication());
        ReferralRepository referrals = new ReferralRepository();
        for (int i = 0; i < 3; i++) {
            SignedIn.run(c -> referrals.sharePoints(null, c));
        }
        // Three shares at 5 points each give the sharer 15 share points, which are also its whole
        // total.
        assertOverview(sharer, "15", "15");
    }

    /** The leaderboard's overview shows the account's rank (its row's in the rankings), total and share points. */
    private static void assertOverview(String id, String total, String shares) throws Exception {
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        screen.get().findViewById(R.id.tabRankings).performClick();
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        await(() -> position(adapter, id) >= 0);
        // Position is zero-based: a row at index 0 shows rank 1 in the default order.
        String rank = screen.get().getString(R.string.leaderboard_rank_value, String.valueOf(position(adapter, id) + 1));
        screen.get().findViewById(R.id.tabOverview).performClick();
        TextView shown = screen.get().findViewById(R.id.tvYourRank);
        await(() -> rank.equals(shown.getText().toString()));
        assertEquals(total, ((TextView) screen.get().findViewById(R.id.tvTotalPoints)).getText().toString());
        TextView sharePoints = screen.get().findViewById(R.id.statShares).findViewById(R.id.tvStatValue);
        assertEquals(shares, sharePoints.getText().toString());
        screen.pause().stop().destroy();
    }

    /**
     * Linear search by entry id over the adapter's current list; returns -1 when the id is absent,
     * which the awaits use as "not loaded yet".
     */
    private static int position(RankingsAdapter adapter, String id) {
        for (int i = 0; i < adapter.getCurrentList().size(); i++) {
            if (id.equals(adapter.getCurrentList().get(i).entry.getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds an entry whose loyaltyPoints fill two positions: the constructor's sixth argument and
     * the breakdown's first slot. The other breakdown slots are zero and the other fields null.
     */
    private static LeaderboardEntry entry(int rank, String id, int loyaltyPoints) {
        return new LeaderboardEntry(rank, "user", id, null, null, loyaltyPoints, null,
                new Breakdown(loyaltyPoints, 0, 0, 0, 0, 0, 0));
    }

    @SuppressWarnings("unchecked")
    private static List<RankingRow> rows(String query, SortMode mode, LeaderboardEntry... entries) {
        // Calling invokeSuspend directly runs the job's body on this thread without a coroutine.
        // The untyped result is the row list, hence the unchecked cast.
        return (List<RankingRow>) new FilterRowsJob(query, new ArrayList<>(Arrays.asList(entries)), mode, null, null)
                .invokeSuspend(Unit.INSTANCE);
    }

    @Test
    public void theSearchMatchesRanksAndTailsAndAnotherSortShowsPositions() {
        LeaderboardEntry first = entry(1, "aaaa1111", 30);
        LeaderboardEntry second = entry(2, "bbbb2222", 50);
        LeaderboardEntry seventh = entry(7, "cccc3333", 40);
        // "#7" finds the seventh by rank, "2222" the second by its id's tail; ranks stay the entries' own.
        assertEquals(7, rows("#7", SortMode.RANK, first, second, seventh).get(0).displayRank);
        assertEquals(1, rows("#7", SortMode.RANK, first, second, seventh).size());
        // "2222" matches the tail of the second entry's id.
        assertEquals(second, rows("2222", SortMode.RANK, first, second, seventh).get(0).entry);
        // Sorted by loyalty points, the rows show their positions, highest first.
        List<RankingRow> byLoyalty = rows(null, SortMode.LOYALTY, first, second, seventh);
        // Loyalty points 50, 40, 30 sort the entries as second, seventh, first.
        assertEquals(Arrays.asList(second, seventh, first),
                Arrays.asList(byLoyalty.get(0).entry, byLoyalty.get(1).entry, byLoyalty.get(2).entry));
        // Under another sort, display ranks are positions: the entry ranked 1 shows 3 here.
        assertEquals(3, byLoyalty.get(2).displayRank);
    }
}
