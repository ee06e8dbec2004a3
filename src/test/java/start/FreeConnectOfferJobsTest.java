package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.SignedUp;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.serverrepo.ServerListCallback;
import app.serverrepo.ServerRepository;
import app.vpn.ServerPickJobsTest;

import de.blinkt.openvpn.activities.LoginV2Activity;
import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.PaywallActivity;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.vpnservice.ui.CountryListFragment;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * From the variant-A home (the home tab that the homeVariant flag names by default): a
 * guest's connect tap offers the free connect while the first-install grant is unused; trying it
 * starts the free session and connects; the same button then disconnects.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeConnectOfferJobsTest {

    private Application app;
    private TunnelHost host;
    private ActivityController<MainActivity> main;

    /** A signed-out start, online, with the grant minted, its MainActivity showing the variant-A home. */
    @Before
    public void guestStart() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        host.serversOnWifi();
        SessionManager2.init(app);
        SessionManager2.current().logout();
        main = MainStarted.launch("variantA");
        TunnelHost.noRecentDisconnect();
        assertTrue(main.get().homeFragment instanceof HomeVariantAFragment);
    }

    @After
    public void close() throws Exception {
        host.shutDown();
        if (main != null) {
            main.pause().stop().destroy();
        }
        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().clear().commit();
    }

    /** The offer sheet that a tap on the home's secure button puts up, or null when none comes. */
    private static Dialog tapSecure(MainActivity activity) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.v2BtnSecure).performClick();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == before && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != before && latest != null && latest.isShowing() ? latest : null;
    }

    @Test
    public void aGuestsConnectTapOffersTheFreeConnectAndTryingItConnects() throws Exception {
        java.util.concurrent.atomic.AtomicBoolean listed = new java.util.concurrent.atomic.AtomicBoolean();
        ServerRepository.getInstance(app).fetchServerList(new ServerListCallback() {
            @Override public void onSuccess(java.util.ArrayList list) { listed.set(!list.isEmpty()); }
            @Override public void onError(String msg) { }
        });
        host.await(listed::get);
        assertEquals(main.get().getString(R.string.not_secured), ((TextView) main.get().findViewById(R.id.v2SecureStatus)).getText().toString());

        Dialog offer = tapSecure(main.get());
        offer.findViewById(R.id.btnFreeConnectTry).performClick();
        assertFalse(offer.isShowing());
        assertTrue(app.getSharedPreferences("free_connect_grant_prefs", 0).getBoolean("session_active", false));
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.get().getString(R.string.secured_status), ((TextView) main.get().findViewById(R.id.v2SecureStatus)).getText().toString());
        // The tunnel up uses the grant (the home's VPN_CONNECTED receiver).
        assertTrue(app.getSharedPreferences("free_connect_grant_prefs", 0).getLong("consumed_at_ms", 0L) != 0L);

        main.get().findViewById(R.id.v2BtnSecure).performClick(); // "Disconnect" while connected
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED);
    }

    /**
     * The offer's sign-in row opens the login; once the grant is consumed no offer comes, and a
     * guest's tap asks for sign-in instead.
     */
    @Test
    public void theOffersSignInRowOpensTheLoginAndAConsumedGrantAsksForSignIn() throws Exception {
        Dialog offer = tapSecure(main.get());
        offer.findViewById(R.id.rowFreeConnectSignIn).performClick();
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("unknown", login.getStringExtra("auth_source"));

        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().putLong("consumed_at_ms", 1L).commit();
        assertNull(tapSecure(main.get()));
        Intent signIn = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginV2Activity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("variantA_connect", signIn.getStringExtra("auth_source"));
    }

    /**
     * A country picked in the home's all-locations list comes back to the variant-A gate: a
     * signed-in user without premium meets the paywall there, and nothing connects.
     */
    @Test
    public void aSignedInUsersCountryFromAllLocationsMeetsThePaywallWithoutPremium() throws Exception {
        Store store = BackendServer.start().store;
        SignedUp.account(store, app, "variant");
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        main.get().findViewById(R.id.v2AllLocations).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CountryListFragment list = (CountryListFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("AllConnections").getChildFragmentManager().findFragmentByTag("CountryListFragment");
        host.await(() -> ServerPickJobsTest.row(list.recyclerView, "France") != null);

        ServerPickJobsTest.row(list.recyclerView, "France").performClick();
        host.await(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        Intent paywall = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywall.getComponent().getClassName());
        assertTrue(paywall.getBooleanExtra("referral_after_close", false));
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
    }
}

