package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.vpn.MultiProtocolManager;

import de.blinkt.openvpn.activities.MainActivity;
import io.securevpn.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import vpn.ShadowTunBuilder;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * Job 2 from the home screen: its connect button picks a server of the protocol in use and
 * connects through MultiProtocolManager down to the tunnel stand-ins; its disconnect button ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeConnectJobsTest {

    private static ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    @Test
    public void theHomesConnectButtonConnectsAndItsDisconnectButtonDisconnects() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        TunnelHost host = new TunnelHost(app);
        app.getSharedPreferences("page_state_prefs", 0).edit().putBoolean("is_first_launch", false).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        host.await(() -> activity.initialized);
        // A fresh process: no disconnect of an earlier test within the manager's debounce.
        java.lang.reflect.Field lastDisconnect = MultiProtocolManager.class.getDeclaredField("lastDisconnectElapsed");
        lastDisconnect.setAccessible(true);
        lastDisconnect.setLong(null, 0L);
        try {
            activity.findViewById(R.id.btnQuickConnect).performClick();
            host.await(() -> state() == ConnectionStatus2.CONNECTED);
            // The protocol in use is the default, VMPGuard: its one free server, in Paris.
            assertEquals(ConnectionStatus2.CONNECTED, state());
            assertTrue(ShadowTunBuilder.addresses.contains("10.66.0.1/32"));
            assertEquals("France", ((TextView) activity.findViewById(R.id.tvConnectedCountry)).getText().toString());

            activity.findViewById(R.id.btnDisconnect).performClick();
            host.await(() -> state() == ConnectionStatus2.DISCONNECTED);
            assertEquals(ConnectionStatus2.DISCONNECTED, state());
        } finally {
            host.shutDown();
        }
    }
}
