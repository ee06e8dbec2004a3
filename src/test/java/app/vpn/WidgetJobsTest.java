package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import de.blinkt.openvpn.widget.VpnWidgetProvider;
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
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** Job 31: the home-screen widget shows the connection's state, and its button disconnects. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    private Application app;
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        java.lang.reflect.Field lastDisconnect = MultiProtocolManager.class.getDeclaredField("lastDisconnectElapsed");
        lastDisconnect.setAccessible(true);
        lastDisconnect.setLong(null, 0L);
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    private static String status(ShadowAppWidgetManager widgets, int id) {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetVpnStatus)).getText().toString();
    }

    @Test
    public void theWidgetFollowsTheConnectionAndItsButtonDisconnects() throws Exception {
        // The provider receives the broadcasts that its manifest entry names (as the system delivers them).
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"de.blinkt.openvpn.vpnservice.VPN_CONNECTED", "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED",
                "de.blinkt.openvpn.widget.ACTION_WIDGET_CONNECT", "de.blinkt.openvpn.widget.ACTION_WIDGET_DISCONNECT"}) {
            filter.addAction(action);
        }
        app.registerReceiver(new VpnWidgetProvider(), filter, Context.RECEIVER_NOT_EXPORTED);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(VpnWidgetProvider.class, R.layout.widget_vpn);
        assertEquals(app.getString(R.string.vpn_widget_state_disconnected), status(widgets, id));

        host.connect("de-openvpn", "Frankfurt", "DE");
        host.await(() -> status(widgets, id).equals(app.getString(R.string.vpn_widget_state_connected)));
        assertEquals(app.getString(R.string.vpn_widget_state_connected), status(widgets, id));

        View button = widgets.getViewFor(id).findViewById(R.id.widgetVpnCta);
        assertEquals(app.getString(R.string.vpn_widget_cta_disconnect_btn), ((TextView) button).getText().toString());
        button.performClick();
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.DISCONNECTED
                && status(widgets, id).equals(app.getString(R.string.vpn_widget_state_disconnected)));
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals(app.getString(R.string.vpn_widget_state_disconnected), status(widgets, id));
    }
}
