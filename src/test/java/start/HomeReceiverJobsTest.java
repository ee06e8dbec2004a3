package start;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import de.blinkt.openvpn.activities.MainActivity;
import io.securevpn.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;
import vpn.TunnelHost;

/** The variant-A home's VPN broadcast receiver, registered while the home is resumed. */
@RunWith(RobolectricTestRunner.class)
public class HomeReceiverJobsTest {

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

        host.connect("de-openvpn", "Frankfurt", "DE");
        host.await(() -> "Germany".contentEquals(title.getText()));
        assertEquals("Germany", title.getText().toString());
        assertEquals("Protocol: OpenVPN", protocol.getText().toString());
    }
}
