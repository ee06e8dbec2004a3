/*
 * Checks VpnTileService built through Robolectric: between onStartListening and onStopListening
 * its tile state follows VpnConnectionState. The tests drive state either through
 * TunnelHost.connect and MultiProtocolManager.disconnect or by publishing a snapshot directly, and
 * they tap through onClick. VpnTileService.lastClickTime is static, so it carries from one test to
 * the next, and each tap is preceded by setting it to 0. setUp starts the backend and a new
 * TunnelHost, and tearDown shuts the host down.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.service.quicksettings.Tile;

import app.alwayson.AlwaysOnSource;
import app.alwayson.AlwaysOnStateStore;
import app.alwayson.Snapshot;

import de.blinkt.openvpn.widget.VpnTileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import account.SignedUp;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import io.securevpn.android.R;
import paywall.FreshPremiumStatus;
import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.VpnProtocols;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** The quick-settings tile, while listening, follows the connection's state; a tap disconnects. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsTileJobsTest {

    private Application app;
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        TunnelHost.noRecentDisconnect();
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    @Test
    public void theTileShowsAConnectAndADisconnect() throws Exception {
        ServiceController<VpnTileService> controller = Robolectric.buildService(VpnTileService.class).create();
        VpnTileService tile = controller.get();
        tile.onStartListening();
        // Before any connect the tile shows INACTIVE.
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // Read straight after connect returns, with no wait, while the return to INACTIVE after
        // the disconnect is polled for.
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        MultiProtocolManager.INSTANCE.disconnect(app, true, false);
        host.await(() -> tile.getQsTile().getState() == Tile.STATE_INACTIVE);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onStopListening();
    }

    @Test
    public void aTapDisconnectsUnlessAlwaysOnVpnIsOn() throws Exception {
        VpnTileService tile = Robolectric.buildService(VpnTileService.class).create().get();
        tile.onStartListening();
        host.connect("de-openvpn-free", "Frankfurt", "DE");

        // The system reports Always-on VPN on: the tap keeps the tunnel (and shows the always-on popup instead).
        AlwaysOnStateStore.state.setValue(new Snapshot(true, false, AlwaysOnSource.SYSTEM_EVENT, 1L));
        VpnTileService.lastClickTime = 0L;
        tile.onClick();
        host.await(() -> true);
        // The tunnel and the tile both stay up, so the tap left the connection alone while
        // Always-on was reported.
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());

        // A later report, with sequence 2, turns Always-on off, and the same tap now disconnects.
        AlwaysOnStateStore.state.setValue(new Snapshot(false, false, AlwaysOnSource.SYSTEM_EVENT, 2L));
        VpnTileService.lastClickTime = 0L;
        tile.onClick();
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED);
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        tile.onStopListening();
    }

    /** A tap while a connect retries on another server (RECONNECTING, nothing saved yet) stops it. */
    @Test
    public void aTapWhileReconnectingDisconnects() throws Exception {
        VpnTileService tile = Robolectric.buildService(VpnTileService.class).create().get();
        tile.onStartListening();
        // What the manager publishes while it retries a connect.
        VpnConnectionState.update("7", "server_7", "Paris", "FR", ConnectionStatus2.RECONNECTING, false);
        host.await(() -> tile.getQsTile().getState() == Tile.STATE_ACTIVE);
        VpnTileService.lastClickTime = 0L;
        // Tapping in that state must end at DISCONNECTED even though no connect ever finished.
        tile.onClick();
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED);
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        tile.onStopListening();
    }

    /**
     * A paid user's tap on the tile, disconnected with OpenVPN saved: AutoConnectBackgroundService's
     * headless connect picks a server of that protocol, and the subtitle then says connected.
     */
    @Test
    public void aTapConnectsHeadlessOverTheSavedProtocol() throws Exception {
        FreshPremiumStatus premium = new FreshPremiumStatus();
        premium.take();
        Store store = BackendServer.start().store;
        SignedUp.paid(store, app, "tile");
        // OpenVPN is saved as the preferred protocol before the tap, and the connect that follows
        // must use it.
        VpnProtocols.setPreferredProtocol(app, "openvpn");
        try {
            VpnTileService tile = Robolectric.buildService(VpnTileService.class).create().get();
            tile.onStartListening();
            VpnTileService.lastClickTime = 0L;
            // Tapping while disconnected starts a connect, which is polled for because it finishes
            // after onClick returns.
            tile.onClick();
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertEquals(VpnProtocol.OPENVPN, MultiProtocolManager.INSTANCE.getCurrentSession().protocol);
            // The subtitle is polled for on its own after the state reads CONNECTED, so the test
            // does not rely on both changing together.
            host.await(() -> app.getString(R.string.vpn_tile_connected).equals(tile.getQsTile().getSubtitle()));
            assertEquals(app.getString(R.string.vpn_tile_connected), tile.getQsTile().getSubtitle());
            tile.onStopListening();
        } finally {
            // Logging out and restoring premium in finally leaves no paid user behind for the next
            // test.
            SessionManager2.INSTANCE.getInstance(app).current().logout();
            premium.restore();
        }
    }
}
