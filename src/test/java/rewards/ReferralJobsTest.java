/*
 * Referral tests against the BackendServer, with no shared setup: each test starts the server and,
 * when it needs one, makes its own account. Two tests go through ReferralShareIdentity and
 * ReferralRepository directly. Others use MainActivity's profile tab (index 4) and its
 * refer-a-friend views, found through the "profile" fragment after idling the main looper. Results
 * are checked in the Store's devices, RewardsRoutes.shares, the LeaderboardActivity rows or the QR
 * decoded from the dialog's bitmap.
 */
package rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.blinkt.openvpn.activities.MainActivity;

import de.blinkt.openvpn.feature.referral.ReferralPremiumStatusResponse;
import de.blinkt.openvpn.feature.referral.ReferralRepository;
import de.blinkt.openvpn.feature.referral.ReferralResult;
import de.blinkt.openvpn.feature.referral.ReferralShareIdentity;
import de.blinkt.openvpn.feature.referral.SharePointsResponse;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardActivity;
import de.blinkt.openvpn.leaderboard.ui.RankingsAdapter;

import io.securevpn.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import leaderboard.ui.RankingRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.RewardsRoutes;
import stub.backend.Store;
import session.SessionManager2;
import start.MainStarted;
import start.Waits;

/** Refer a friend shows the account's link and QR; the share identity is registered and each share earns points. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    @Test
    public void theShareIdentityIsRegisteredAndSharesEarnPoints() throws Exception {
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        SignedIn.newAccount(store, context);

        // The install's share identity is registered with the backend once, as it was sent.
        String identity = ReferralShareIdentity.INSTANCE.get(context);
        // ensureRegistered returns true here, and the Store then holds a device keyed by that
        // identity.
        assertTrue(SignedIn.run(c -> ReferralShareIdentity.INSTANCE.ensureRegistered(context, c)));
        assertEquals(identity, store.devices.get(identity).info.getDeviceUserId());

        ReferralRepository repository = new ReferralRepository();
        SignedIn.run(c -> repository.sharePoints(identity, c));
        // The second share's response carries the running totals, 5 points per share.
        ReferralResult.Success<?> second = (ReferralResult.Success<?>) SignedIn.run(c -> repository.sharePoints(identity, c));
        SharePointsResponse shared = (SharePointsResponse) second.getValue();
        assertEquals(Integer.valueOf(2), shared.getShareCount());
        assertEquals(Integer.valueOf(10), shared.getSharePoints());

        // Sharing alone earns no referral premium: the status stays inactive.
        ReferralPremiumStatusResponse status = (ReferralPremiumStatusResponse)
                ((ReferralResult.Success<?>) SignedIn.run(c -> repository.premiumStatus(null, c))).getValue();
        assertFalse(status.isActive());
        // The premium status still counts both shares.
        assertEquals(2, status.getTotalShares());
    }

    @Test
    public void eachAccountsShareOfItsLinkShowsInTheLeaderboardsSharePoints() throws Exception {
        Store store = BackendServer.start().store;
        ActivityController<MainActivity> main = MainStarted.launch();
        // Two accounts in turn share their link from Refer a friend; the stand-in counts each share.
        List<String> sharers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each new account takes over the session, so this iteration's share is counted for
            // it.
            String userId = SignedIn.newAccount(store, RuntimeEnvironment.getApplication());
            sharers.add(userId);
            // Tab 4 is the profile; idling commits the tab switch before the fragment lookup.
            main.get().switchTab(4, true);
            shadowOf(Looper.getMainLooper()).idle();
            View profile = main.get().getSupportFragmentManager().findFragmentByTag("profile").requireView();
            profile.findViewById(R.id.btnReferFriend).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            profile.findViewById(R.id.btnShareReferralLink).performClick();
            // Sharing reaches the backend asynchronously, so the test waits until the shares map
            // holds this account's id.
            Waits.await(() -> RewardsRoutes.shares.containsKey(userId));
            // Closing the refer screen lets the next iteration open it afresh for the next
            // account.
            profile.findViewById(R.id.btnClose).performClick();
        }
        main.pause().stop().destroy();

        // Each sharer is ranked with its one share's points, as share points.
        ActivityController<LeaderboardActivity> screen = Robolectric.buildActivity(LeaderboardActivity.class).setup();
        screen.get().findViewById(R.id.tabRankings).performClick();
        RankingsAdapter adapter = (RankingsAdapter) ((RecyclerView) screen.get().findViewById(R.id.rvRankings)).getAdapter();
        Waits.await(() -> !adapter.getCurrentList().isEmpty());
        List<Integer> sharePoints = new ArrayList<>();
        for (RankingRow row : adapter.getCurrentList()) {
            if (sharers.contains(row.entry.getId())) {
                sharePoints.add(row.entry.getBreakdown().getSharePoints());
            }
        }
        // One share gives each sharer 5 share points.
        assertEquals(Arrays.asList(5, 5), sharePoints);
        screen.pause().stop().destroy();
    }

    /**
     * Depth-first search of a view tree that returns the first ImageView in pre-order, or null if
     * there is none.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        // The instanceof check runs on every pass, so a non-group view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = findImage(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void referAFriendShowsTheAccountsLinkAndItsQr() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String userId = SignedIn.newAccount(BackendServer.start().store, context);
        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        activity.switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();

        // The profile's refer-a-friend row opens the screen with the account's share link.
        View profile = activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
        profile.findViewById(R.id.btnReferFriend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected link is the share path followed by the account id.
        String link = "https://account.service.example/share/" + userId;
        assertEquals(link, ((TextView) profile.findViewById(R.id.tvReferralLink)).getText().toString());

        // Its QR carries the same link.
        profile.findViewById(R.id.btnShowQr).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The QR's dialog, whichever other dialog (what's new, say) the start showed after it.
        Dialog qr = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            ImageView image = findImage(shown.getWindow().getDecorView());
            if (shown.isShowing() && image != null && image.getDrawable() instanceof BitmapDrawable) {
                qr = shown;
            }
        }
        // Pixels are copied out row by row at the bitmap's width, as RGBLuminanceSource expects.
        Bitmap bitmap = ((BitmapDrawable) findImage(qr.getWindow().getDecorView()).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // Read as the pure code it is: zxing's image detector misses a small share of random codes.
        assertEquals(link, new QRCodeReader().decode(image,
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
        // Dismissing the QR dialog before the activity is torn down.
        qr.dismiss();
        main.pause().stop().destroy();
    }

    @Test
    public void signedOutTheBonusCheckShowsThatNoBonusWasEarned() throws Exception {
        BackendServer.start();
        // The session is initialised but no account is created, so the bonus check runs signed
        // out.
        SessionManager2.init(RuntimeEnvironment.getApplication());
        ActivityController<MainActivity> main = MainStarted.launch();
        main.get().switchTab(4, true);
        shadowOf(Looper.getMainLooper()).idle();
        View profile = main.get().getSupportFragmentManager().findFragmentByTag("profile").requireView();
        profile.findViewById(R.id.btnReferFriend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The install's identity asks the stand-in, which grants no referral bonus: the card says so.
        View check = profile.findViewById(R.id.btnCheckBonus);
        check.performClick();
        TextView result = profile.findViewById(R.id.tvBonusResult);
        // The button is disabled while the check runs. The wait needs it enabled again and the
        // result showing the no-bonus string.
        Waits.await(() -> check.isEnabled()
                && result.getText().toString().equals(main.get().getString(R.string.referral_bonus_none)));
        main.pause().stop().destroy();
    }
}
