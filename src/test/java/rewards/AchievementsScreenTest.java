/*
 * Drives the signed-out daily reward flow end to end against the stub backend. A stored user is
 * logged out, the achievements screen hands off to the login, and the login with that user's
 * credentials opens the achievements screen again. There the daily card is claimed once, and the
 * header and card must reflect the claim. The helpers position and card find a reward's card by
 * its type; card lays the list out first so its view holders exist. Every async step is polled
 * with await rather than asserted at once.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import achievements.RewardItem;
import achievements.RewardViewHolder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity;
import de.blinkt.openvpn.loyaltyservice.v2.ui.RewardCardAdapter;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;

/**
 * The daily claim on its screen: signed out, the achievements screen sends the user to the login, which
 * opens it again after signing in; there the daily reward is claimed once a day.
 */
@RunWith(RobolectricTestRunner.class)
public class AchievementsScreenTest {

    /** The card of the reward of this type, once the list is laid out. */
    private static RewardViewHolder card(RecyclerView list, String type) {
        // RecyclerView binds view holders only during layout, so without this measure and layout
        // pass findViewHolderForAdapterPosition finds nothing; a fixed exact size keeps the pass
        // repeatable.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (RewardViewHolder) list.findViewHolderForAdapterPosition(position((RewardCardAdapter) list.getAdapter(), type));
    }

    /** The adapter position of the reward of this type, or -1. */
    private static int position(RewardCardAdapter adapter, String type) {
        // The current list is read on each step; entries that are not RewardItem are skipped.
        for (int i = 0; i < adapter.getCurrentList().size(); i++) {
            Object entry = adapter.getCurrentList().get(i);
            if (entry instanceof RewardItem && type.equals(((RewardItem) entry).reward.getType())) {
                return i;
            }
        }
        // Returned when no reward of this type is listed, including on an empty list.
        return -1;
    }

    @Test
    public void afterSigningInTheDailyRewardIsClaimedOnce() throws Exception {
        Store store = BackendServer.start().store;
        Store.User user = new Store.User();
        // Store.newId keeps this address apart from any other user kept in the store.
        user.email = "achievements-" + Store.newId() + "@mail.example";
        user.password = "Secret123";
        store.users.put(user.id, user);
        // The session is initialised before logout so that current() has a session to sign out,
        // and the screen starts signed out.
        SessionManager2.INSTANCE.init(org.robolectric.RuntimeEnvironment.getApplication());
        SessionManager2.current().logout();

        AchievementsActivity signedOut = Robolectric.buildActivity(AchievementsActivity.class).setup().get();
        Intent toLogin = shadowOf(signedOut).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        // The login gets the redirect intent itself, so whatever it carries to come back to
        // achievements is kept.
        LoginV2Activity login = Robolectric.buildActivity(LoginV2Activity.class, toLogin).setup().get();
        await(() -> login.findViewById(R.id.etPassword) != null);
        ((TextInputEditText) login.findViewById(R.id.etEmail)).setText(user.email);
        ((TextInputEditText) login.findViewById(R.id.etPassword)).setText("Secret123");
        login.findViewById(R.id.btnLogin).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still returns it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The login opens the achievements screen again, over the main screen (startActivities).
        Intent again = shadowOf(login).getNextStartedActivity();
        assertEquals(AchievementsActivity.class.getName(), again.getComponent().getClassName());

        AchievementsActivity screen = Robolectric.buildActivity(AchievementsActivity.class, again).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvAchievements);
        RewardCardAdapter adapter = (RewardCardAdapter) list.getAdapter();
        // Waits until the daily card is past index 0 and no longer a skeleton placeholder, meaning
        // real reward data has replaced the loading items.
        await(() -> position(adapter, "daily_login") > 0 && !((RewardItem) adapter.getCurrentList().get(position(adapter, "daily_login"))).skeleton);
        RewardViewHolder card = card(list, "daily_login");
        assertTrue(card.binding.actionButton.isEnabled());
        card.binding.actionButton.performClick();

        // The backend keeps the points; the refreshed header shows them and the card is claimed.
        TextView total = screen.findViewById(R.id.tvTotalPoints);
        // One daily claim on a fresh user is expected to bring the total to 10.
        await(() -> "10".equals(total.getText().toString()));
        String claimedText = screen.getString(R.string.ach_claimed);
        // The list is laid out again on each poll, because the claimed card may be rebound to
        // another view holder than the one clicked.
        await(() -> card(list, "daily_login") != null && claimedText.equals(card(list, "daily_login").binding.actionButton.getText().toString()));
        assertFalse(card(list, "daily_login").binding.actionButton.isEnabled());
    }
}
