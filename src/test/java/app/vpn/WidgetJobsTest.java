/*
 * Checks the home-screen widget provider against real connection changes. The provider is
 * registered by hand as a receiver for its actions, a widget is created through the shadow
 * AppWidgetManager, and the tests read the widget's views back with getViewFor. Each test connects
 * through TunnelHost, waits until the widget or the connection snapshot catches up, then clicks
 * the widget's button or a protocol segment and waits again. setUp starts the backend stub and a
 * host and calls noRecentDisconnect; tearDown shuts the host down.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import app.serverlist.ServerListStore;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;
import de.blinkt.openvpn.widget.VpnWidgetProvider;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stub.backend.BackendServer;
import vpn.TunnelHost;
import vpn.VpnProtocols;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * The home-screen widget shows the connection's state, its button disconnects, and its
 * protocol segments switch the tunnel's protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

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

    /** The provider receives the broadcasts that its manifest entry names (as the system delivers them). */
    private void registerProvider() {
        // All five actions share one filter; a broadcast with any other action does not reach this
        // provider instance.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"de.blinkt.openvpn.vpnservice.VPN_CONNECTED", "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED",
                "de.blinkt.openvpn.widget.ACTION_WIDGET_CONNECT", "de.blinkt.openvpn.widget.ACTION_WIDGET_DISCONNECT",
                "de.blinkt.openvpn.widget.ACTION_WIDGET_SET_PROTOCOL"}) {
            filter.addAction(action);
        }
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        app.registerReceiver(new VpnWidgetProvider(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * getViewFor returns the views of the last update pushed to that widget id, so this reads what
     * the widget currently shows.
     */
    private static String status(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetVpnStatus)).getText().toString();
    }

    @Test
    public void theWidgetFollowsTheConnectionAndItsButtonDisconnects() throws Exception {
        registerProvider();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(VpnWidgetProvider.class, R.layout.widget_vpn);
        // Before any connect, the new widget reads disconnected.
        assertEquals(app.getString(R.string.vpn_widget_state_disconnected), status(widgets, id));

        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // The widget changes only once its broadcast is handled, so the test waits for the text
        // rather than asserting at once.
        host.await(() -> status(widgets, id).equals(app.getString(R.string.vpn_widget_state_connected)));
        assertEquals(app.getString(R.string.vpn_widget_state_connected), status(widgets, id));

        View button = widgets.getViewFor(id).findViewById(R.id.widgetVpnCta);
        // While connected, the widget's button offers to disconnect.
        assertEquals(app.getString(R.string.vpn_widget_cta_disconnect_btn), ((TextView) button).getText().toString());
        button.performClick();
        // Waits for both the connection state and the widget's text, since one can change before
        // the other.
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED
                && status(widgets, id).equals(app.getString(R.string.vpn_widget_state_disconnected)));
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals(app.getString(R.string.vpn_widget_state_disconnected), status(widgets, id));
    }

    @Test
    public void aProtocolSegmentSwitchesTheConnectedTunnelToThatProtocol() throws Exception {
        registerProvider();
        // Loads the server list and blocks until it is done, so the switch below can find a
        // WireGuard server; 10_000L is passed to ensureLoaded as its limit.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ServerListStore.Companion.get(app).ensureLoaded(10_000L, continuation));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(VpnWidgetProvider.class, R.layout.widget_vpn);
        host.connect("de-openvpn-free", "Frankfurt", "DE");
        host.await(() -> status(widgets, id).equals(app.getString(R.string.vpn_widget_state_connected)));

        // Germany has no WireGuard server: the free WireGuard one takes over.
        widgets.getViewFor(id).findViewById(R.id.widgetSegWg).performClick();
        // Both must hold: the session runs on WireGuard and the connection is back up after the
        // switch.
        host.await(() -> MultiProtocolManager.INSTANCE.getCurrentSession().protocol == VpnProtocol.WIREGUARD
                && VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(VpnProtocol.WIREGUARD, MultiProtocolManager.INSTANCE.getCurrentSession().protocol);
        // With no WireGuard server in Germany, the session moves to the free WireGuard server,
        // nl-ams-1.
        assertEquals("nl-ams-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        // The segment also stores WireGuard as the preferred protocol.
        assertEquals("wireguard", VpnProtocols.getPreferredProtocol(app));
    }
}
