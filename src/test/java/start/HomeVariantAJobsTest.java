package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.SignedUp;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.activities.data.RecentServer;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.fragments.SecurityScoreFragment;
import de.blinkt.openvpn.loyaltyservice.v2.ui.AchievementsActivity;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import session.SessionManager2;
import stub.backend.BackendServer;
import vpn.VpnProtocols;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** The variant-A home's own controls: its cards, its coins pill, its recent servers and its map; its VPN broadcast receiver. */
@RunWith(RobolectricTestRunner.class)
public class HomeVariantAJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private TunnelHost host;
    private ActivityController<MainActivity> main;

    @After
    public void close() throws Exception {
        if (host != null) {
            host.shutDown();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
        app.getSharedPreferences("vpn_connection_state", 0).edit().remove("recent_servers").commit();
        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().clear().commit();
        app.getSharedPreferences("connect_attempts", 0).edit().clear().commit();
        app.getSharedPreferences("auto_connect_prefs", 0).edit().clear().commit();
        app.getSharedPreferences("vpn_connection_state", 0).edit().remove("preferred_protocol").commit();
    }

    /**
     * The protocol button shows the protocol in use; a guest's tap asks for sign-in, a signed-in
     * user picks another protocol in the sheet and the next connect uses it.
     */
    @Test
    public void theProtocolButtonShowsTheProtocolAndASignedInUserPicksAnother() throws Exception {
        stub.backend.Store store = BackendServer.start().store;
        SessionManager2.init(app);
        SessionManager2.current().logout();
        main = MainStarted.launch("variantA");
        TextView protocol = main.get().findViewById(R.id.v2BtnProtocol);
        Waits.await(() -> "Protocol: VMPGuard".contentEquals(protocol.getText()));
        Dialog before = ShadowDialog.getLatestDialog();
        protocol.performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != before);
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        ShadowDialog.getLatestDialog().dismiss();

        SignedUp.account(store, app, "protocol");
        Dialog lock = ShadowDialog.getLatestDialog();
        protocol.performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != lock);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        assertEquals(android.view.View.VISIBLE, sheet.findViewById(R.id.checkProtoVmp).getVisibility());
        sheet.findViewById(R.id.rowProtoWg).performClick();
        assertFalse(sheet.isShowing());
        // The button's text changes at once; the choice is saved on a background thread.
        Waits.await(() -> "Protocol: WireGuard".contentEquals(protocol.getText())
                && "wireguard".equals(VpnProtocols.getPreferredProtocol(app)));
    }

    /** The security score card opens the score over the home (back returns), the coins pill the achievements. */
    @Test
    public void theScoreCardAndTheCoinsPillOpenTheirScreens() throws Exception {
        BackendServer.start();
        main = MainStarted.launch("variantA");
        MainActivity activity = main.get();
        activity.findViewById(R.id.v2FeatScore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("SecurityScore") instanceof SecurityScoreFragment);
        assertTrue(activity.homeFragment.isHidden());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertFalse(activity.homeFragment.isHidden());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }
        activity.findViewById(R.id.v2CoinsPill).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AchievementsActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A recent server that an earlier connection left shows on the home; a tap connects there through the home's gate,
     * the map marks that server as the connected one at its place, and the recents keep it first.
     */
    @Test
    public void aRecentServerShowsAndATapConnectsThere() throws Exception {
        BackendServer.start();
        host = new TunnelHost(app);
        host.serversOnWifi();
        app.getSharedPreferences("vpn_connection_state", 0).edit().putString("recent_servers", new Gson().toJson(
                java.util.Collections.singletonList(new RecentServer("NL", "Netherlands - Amsterdam", null, null, "wireguard", null)))).commit();
        main = MainStarted.launch("variantA");
        TunnelHost.noRecentDisconnect();
        LinearLayout recents = main.get().findViewById(R.id.v2RecentsContainer);
        Waits.await(() -> recents.getChildCount() == 1 && recents.getChildAt(0) instanceof ViewGroup);
        ViewGroup texts = (ViewGroup) ((ViewGroup) recents.getChildAt(0)).getChildAt(1);
        assertEquals("Amsterdam", ((TextView) texts.getChildAt(0)).getText().toString());
        Waits.awaitWithClock(() -> ((HomeVariantAFragment) main.get().homeFragment).getMapController() != null);
        // No connect counted yet: the stats card stays hidden; a free user's badge names the plan.
        TextView summary = main.get().findViewById(R.id.v2StatsSummary);
        Waits.await(() -> "No connections yet".contentEquals(summary.getText()));
        assertEquals(android.view.View.GONE, main.get().findViewById(R.id.v2StatsCard).getVisibility());
        assertEquals("Free", ((TextView) main.get().findViewById(R.id.v2ModeBadge)).getText().toString());
        assertFalse(main.get().findViewById(R.id.v2FeatAutoconnect).isActivated());

        Dialog before = ShadowDialog.getLatestDialog();
        recents.getChildAt(0).performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFreeConnectTry).performClick();
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals("NL", VpnConnectionState.snapshotFlow.getValue().countryCode);
        // The home follows the connection's status: its stats card counts the connect at once.
        Waits.await(() -> "1 connection".contentEquals(summary.getText()));
        assertEquals(android.view.View.VISIBLE, main.get().findViewById(R.id.v2StatsCard).getVisibility());
        assertTrue(((TextView) main.get().findViewById(R.id.v2StatsLegend)).getText().toString().startsWith("Last connection: "));
        MapServerMarkersOverlay map = main.get().findViewById(R.id.serverMarkersOverlay);
        Waits.await(() -> map.getConnectedServerLocation() != null);
        assertEquals("NL", map.getConnectedServerLocation().getCountryCode());
        assertEquals(52.37, map.getConnectedServerLocation().getLatitude(), 0.001);
        // The home keeps the connection first among its recents (the backend names the server "nl-ams-1").
        Waits.await(() -> recents.getChildCount() == 2);
        assertEquals("nl-ams-1", new Gson().fromJson(app.getSharedPreferences("vpn_connection_state", 0)
                .getString("recent_servers", null), RecentServer[].class)[0].getServerName());
        main.get().findViewById(R.id.v2BtnSecure).performClick();
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED);

        // Back on the home, its auto-connect card shows the setting saved meanwhile.
        app.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("auto_connect_enabled", true).commit();
        main.pause().resume();
        Waits.await(() -> main.get().findViewById(R.id.v2FeatAutoconnect).isActivated());
        assertTrue(main.get().findViewById(R.id.v2FeatAutoconnect).isActivated());
        assertEquals("On", main.get().findViewById(R.id.v2FeatAutoconnect).getContentDescription().toString());
    }

    /**
     * An account whose premium comes from no plan (no store's source) leaves the paid-only policy
     * notice pending; the home shows it once, and its plans button opens the paywall.
     */
    @Test
    public void aGrantThatIsNoPlanShowsThePolicyNoticeOnTheHomeOnce() throws Exception {
        stub.backend.Store store = BackendServer.start().store;
        paywall.FreshPremiumStatus status = new paywall.FreshPremiumStatus();
        status.take();
        try {
            SessionManager2.init(app);
            String email = SignedUp.account(store, app, "notice");
            store.userByEmail(email).premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
            main = MainStarted.launch("variantA");
            // The start's status check leaves the notice pending; the home shows it when it shows again.
            Waits.await(() -> app.getSharedPreferences("paid_only_policy_prefs", 0).getBoolean("notice_pending", false));
            main.pause().resume();
            Waits.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tvPaidPolicyTitle) != null);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.paid_policy_notice_title),
                    ((TextView) notice.findViewById(R.id.tvPaidPolicyTitle)).getText().toString());
            while (shadowOf(main.get()).getNextStartedActivity() != null) {
                // what the start opened before the tap
            }
            notice.findViewById(R.id.btnPaidPolicyPlans).performClick();
            assertEquals(de.blinkt.openvpn.activities.PaywallActivity.class.getName(),
                    shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
            assertFalse(notice.isShowing());
            // Shown once: the home's next resume finds nothing pending.
            main.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog() == notice || ShadowDialog.getLatestDialog().findViewById(R.id.tvPaidPolicyTitle) == null);
        } finally {
            status.restore();
        }
    }

    /**
     * A connection that the home did not start (the protocol manager's, as an auto-connect runs it)
     * shows its country and protocol on the resumed home from the manager's VPN_CONNECTED broadcast.
     */
    @Test
    public void aConnectionStartedElsewhereShowsItsCountryAndProtocolOnTheHome() throws Exception {
        BackendServer.start();
        host = new TunnelHost(app);
        host.serversOnWifi();
        main = MainStarted.launch("variantA");
        TunnelHost.noRecentDisconnect();
        TextView title = main.get().findViewById(R.id.v2LocationTitle);
        TextView protocol = main.get().findViewById(R.id.v2BtnProtocol);
        Waits.await(() -> "Protocol: VMPGuard".contentEquals(protocol.getText()));
        assertEquals("Fastest location", title.getText().toString());

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        host.await(() -> "Germany".contentEquals(title.getText()));
        assertEquals("Germany", title.getText().toString());
        assertEquals("Protocol: OpenVPN", protocol.getText().toString());
    }

    /** The home with its map set up and the server list on it, on a network, signed out. */
    private MapServerMarkersOverlay home() throws Exception {
        BackendServer.start();
        host = new TunnelHost(app);
        host.serversOnWifi();
        main = MainStarted.launch("variantA");
        TunnelHost.noRecentDisconnect();
        MapServerMarkersOverlay map = main.get().findViewById(R.id.serverMarkersOverlay);
        Waits.awaitWithClock(() -> ((HomeVariantAFragment) main.get().homeFragment).getMapController() != null
                && !map.serverLocations.isEmpty());
        return map;
    }

    private static ServerLocation located(MapServerMarkersOverlay map, String city) {
        for (Object location : map.serverLocations) {
            if (((ServerLocation) location).getName().endsWith("-" + city)) {
                return (ServerLocation) location;
            }
        }
        throw new AssertionError(city);
    }

    /**
     * While connected (here by a connection started elsewhere), a server picked on the map shows
     * the switch button with its city; its tap connects there through the home's gate (a guest's
     * free connect) and the map marks it.
     */
    @Test
    public void aPickOfAnotherServerShowsTheSwitchButtonAndItsTapSwitches() throws Exception {
        MapServerMarkersOverlay map = home();
        host.connect("fr-vmpguard-free", "Paris", "FR");
        Waits.await(() -> map.getConnectedServerLocation() != null);
        TextView switchButton = main.get().findViewById(R.id.v2BtnSwitch);
        assertEquals(View.GONE, switchButton.getVisibility());

        map.singleMarkerTapListener.invoke(located(map, "Frankfurt"));
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        assertTrue(switchButton.getText().toString().contains("Frankfurt"));

        TunnelHost.noRecentDisconnect();
        Dialog before = ShadowDialog.getLatestDialog();
        switchButton.performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFreeConnectTry).performClick();
        host.await(() -> "DE".equals(VpnConnectionState.snapshotFlow.getValue().countryCode));
        Waits.await(() -> map.getConnectedServerLocation() != null
                && "DE".equals(map.getConnectedServerLocation().getCountryCode()));
        assertEquals(View.GONE, switchButton.getVisibility());
    }

    /** The zoom button gives the map the whole screen (no tab swipe meanwhile); back puts it back. */
    @Test
    public void theZoomButtonExpandsTheMapAndBackReturnsIt() throws Exception {
        home();
        MainActivity activity = main.get();
        HomeVariantAFragment home = (HomeVariantAFragment) activity.homeFragment;
        View mapView = activity.findViewById(R.id.mapContainer);
        activity.findViewById(R.id.v2MapZoom).performClick();
        assertEquals(R.id.v2MapFullscreenHost, ((View) mapView.getParent()).getId());
        assertEquals(View.GONE, activity.findViewById(R.id.v2DockedStack).getVisibility());
        assertFalse(home.canSwipeSwitchTabs());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(((View) mapView.getParent()).getId() == R.id.v2MapFullscreenHost);
        assertTrue(home.canSwipeSwitchTabs());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v2DockedStack).getVisibility());
    }
}
