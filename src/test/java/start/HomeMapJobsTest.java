package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import android.support.v4.media.session.b_2;

import de.blinkt.openvpn.activities.MainActivity;
import de.blinkt.openvpn.feature.home.HomeVariantAFragment;
import de.blinkt.openvpn.feature.map.MapServerMarkersOverlay;
import de.blinkt.openvpn.vpnservice.model.ServerLocation;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.BackendServer;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** The variant-A home's map: a server picked there while connected and the switch to it, the zoom. */
@RunWith(RobolectricTestRunner.class)
public class HomeMapJobsTest {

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
        app.getSharedPreferences("vpn_connection_state", 0).edit().remove("recent_servers").remove("preferred_protocol").commit();
        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().clear().commit();
    }

    /** The home with its map set up and the server list on it, on a network, signed out. */
    private MapServerMarkersOverlay home() throws Exception {
        BackendServer.start();
        host = new TunnelHost(app);
        host.serversOnWifi();
        b_2.g(app);
        main = MainStarted.launch("variantA");
        TunnelHost.noRecentDisconnect();
        MapServerMarkersOverlay map = main.get().findViewById(R.id.serverMarkersOverlay);
        Waits.awaitWithClock(() -> ((HomeVariantAFragment) main.get().homeFragment).getMapController() != null
                && !map.serverLocations.isEmpty());
        return map;
    }

    /** A tap that connects: the free-connect offer, if the gate shows it, is taken. */
    private void tapAndConnect(View button, String country) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ConnectionStatus2 was = VpnConnectionState.snapshotFlow.getValue().state;
        button.performClick();
        Waits.await(() -> ShadowDialog.getLatestDialog() != before || VpnConnectionState.snapshotFlow.getValue().state != was);
        if (ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.btnFreeConnectTry).performClick();
        }
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED
                && country.equals(VpnConnectionState.snapshotFlow.getValue().countryCode));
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
     * While connected, a server picked on the map shows the switch button with its city; the tap
     * connects there and the map marks it.
     */
    @Test
    public void aPickOfAnotherServerShowsTheSwitchButtonAndItsTapSwitches() throws Exception {
        MapServerMarkersOverlay map = home();
        tapAndConnect(main.get().findViewById(R.id.v2BtnSecure), "FR");
        TextView switchButton = main.get().findViewById(R.id.v2BtnSwitch);
        assertEquals(View.GONE, switchButton.getVisibility());

        map.singleMarkerTapListener.invoke(located(map, "Frankfurt"));
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        assertTrue(switchButton.getText().toString().contains("Frankfurt"));

        TunnelHost.noRecentDisconnect();
        tapAndConnect(switchButton, "DE");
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
