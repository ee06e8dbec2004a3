/*
 * Robolectric tests of the main activity's profile tab (tab index 4), each run against a freshly
 * started BackendServer. The first signs an account up, checks the profile's email and security
 * score, clicks every account row and reads which activity each one starts, then logs out through
 * a confirm dialog and checks the signed-out buttons. The second connects a tunnel through
 * TunnelHost, clicks the reset row and waits for the session to end. Both read shared static
 * state: SessionManager2's current session, MultiProtocolManager and
 * VpnConnectionState.snapshotFlow.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.Waits.await;

import account.SignedUp;

import app.vpn.MultiProtocolManager;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.activities.AccountHistoryV2Activity;
import de.blinkt.openvpn.activities.ChangePasswordV2Activity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.activities.SignupV2Activity;
import de.blinkt.openvpn.family.FamilyActivity;
import de.blinkt.openvpn.leaderboard.ui.LeaderboardActivity;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity;
import de.blinkt.openvpn.utils.update.AppUpdateActivity;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** The profile tab shows the signed-in account and its rows open their screens; log out asks first and then shows the sign-in choices, which open sign-in and sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Test
    public void theProfileShowsTheAccountItsRowsOpenTheirScreensAndLogOutAsksThenSignsOut() throws Exception {
        Store store = BackendServer.start().store;
        Context context = RuntimeEnvironment.getApplication();
        // SignedUp.account returns the email it registered; the check below confirms the session
        // exists before MainActivity launches, so the profile opens signed in.
        String email = SignedUp.account(store, context, "profile");
        assertTrue(SessionManager2.current().isLoggedIn());

        ActivityController<MainActivity> main = MainStarted.launch();
        MainActivity activity = main.get();
        activity.switchTab(4, true);
        // Idling runs the tasks that the tab switch posted, so the profile fragment and its view
        // exist before the lookup below.
        shadowOf(Looper.getMainLooper()).idle();

        View profile = activity.getSupportFragmentManager().findFragmentByTag("profile").requireView();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profileInfoSection).getVisibility());
        assertEquals(email, ((TextView) profile.findViewById(R.id.tvEmail)).getText().toString());
        // Its security-score row: not connected, no auto-connect or dark-web watch, the app up to date.
        assertEquals("Your security score: 25%", ((TextView) profile.findViewById(R.id.tvSecurityScore)).getText().toString());

        // The account's rows open their screens.
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(activity);
        // Drains every intent started so far, so each later getNextStartedActivity returns only
        // the one from the click just made.
        while (shadow.getNextStartedActivity() != null) {
            // What the start opened before (its paywall for a free account) is not the rows' doing.
        }
        // rows and screens are parallel arrays: index i of one must match index i of the other,
        // e.g. rows[6] btnGetPremium expects PaywallActivity. A new row needs its screen at the
        // same index.
        int[] rows = {R.id.btnChangePassword, R.id.btnAccountHistory, R.id.btnFamilySharing, R.id.btnAchievement,
                R.id.btnLeaderboard, R.id.btnAppUpdate, R.id.btnGetPremium};
        Class<?>[] screens = {ChangePasswordV2Activity.class, AccountHistoryV2Activity.class, FamilyActivity.class,
                AchievementsActivity.class, LeaderboardActivity.class, AppUpdateActivity.class, PaywallActivity.class};
        for (int i = 0; i < rows.length; i++) {
            profile.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }

        // Log out asks first (not connected: the plain question); confirming signs out.
        profile.findViewById(R.id.btnLogout).performClick();
        // The click posts the dialog's show; without idling, getLatestDialog could return an older
        // dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask.findViewById(R.id.tvLogoutConfirmTitle));
        ask.findViewById(R.id.btnLogoutConfirm).performClick();
        // Sign-out finishes asynchronously, so this polls the same profile view until its
        // signed-out layout becomes visible.
        await(() -> profile.findViewById(R.id.layoutUnauthenticated).getVisibility() == View.VISIBLE);

        assertFalse(SessionManager2.current().isLoggedIn());
        assertFalse(ask.isShowing());
        assertEquals(View.GONE, profile.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btnLogin).getVisibility());
        profile.findViewById(R.id.btnLogin).performClick();
        // The sign-in start carries auth_source "profile", which records where the sign-in began.
        assertEquals("profile", shadow.getNextStartedActivity().getStringExtra("auth_source"));
        profile.findViewById(R.id.btnSignup).performClick();
        assertEquals(SignupV2Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Its tab stays on the profile, which marks a shown update badge seen: it goes with the test.
        main.pause().stop().destroy();
    }

    /** The profile's Reset connection row stops a running tunnel. */
    @Test
    public void theProfilesResetConnectionRowStopsARunningTunnel() throws Exception {
        BackendServer.start();
        TunnelHost host = new TunnelHost(RuntimeEnvironment.getApplication());
        MainActivity activity = MainStarted.launch().get();
        TunnelHost.noRecentDisconnect();
        try {
            host.connect("de-openvpn-free", "Frankfurt", "DE");
            // The tunnel must already be CONNECTED before the click, so that the later
            // DISCONNECTED can only come from the reset row.
            assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            activity.switchTab(4, true);
            shadowOf(Looper.getMainLooper()).idle();
            activity.getSupportFragmentManager().findFragmentByTag("profile").requireView()
                    .findViewById(R.id.btnResetConnection).performClick();
            // Polls the static sessionActive flag until the reset's stop has run; the asserts
            // below then check both the session and the published state.
            host.await(() -> !MultiProtocolManager.sessionActive);
            assertNull(MultiProtocolManager.INSTANCE.getCurrentSession());
            assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        } finally {
            // shutDown runs in finally so that a failed assertion never leaves the host running
            // into later tests.
            host.shutDown();
        }
    }
}
