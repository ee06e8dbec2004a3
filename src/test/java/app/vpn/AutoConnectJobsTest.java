package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import autoconnect.AutoConnectStarter;
import de.blinkt.openvpn.core.ICSOpenVPNApplication;
import de.blinkt.openvpn.vpnservice.receiver.AutoConnectBootReceiver;
import de.blinkt.openvpn.vpnservice.service.AutoConnectBackgroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * Job 16: switching auto-connect on while a Wi-Fi network is up starts AutoConnectBackgroundService,
 * which picks a server of the saved country and connects it headless through MultiProtocolManager;
 * auto-connect that is on comes back when the app comes to the foreground (AutoConnectStarter) and
 * after a boot (AutoConnectBootReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class AutoConnectJobsTest {

    private Application app;
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        host.serversOnWifi();
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    @Test
    public void switchingAutoConnectOnConnectsToTheSavedCountryOnTheNetworkThatIsUp() throws Exception {
        app.getSharedPreferences("auto_connect_prefs", 0).edit()
                .putString("server_selection_type", "country").putString("country_code", "DE")
                .putString("network_type", "wifi_networks").apply();
        app.startForegroundService(new Intent(app, AutoConnectBackgroundService.class)
                .setAction("de.blinkt.openvpn.START_AUTO_CONNECT"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }

    @Test
    public void anUnpaidUsersSavedPremiumCountryFallsBackToAnEntitledServer() throws Exception {
        app.getSharedPreferences("auto_connect_prefs", 0).edit()
                .putString("server_selection_type", "country").putString("country_code", "US").apply();
        app.startForegroundService(new Intent(app, AutoConnectBackgroundService.class)
                .setAction("de.blinkt.openvpn.START_AUTO_CONNECT"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertNotEquals("us-nyc-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }

    @Test
    public void autoConnectThatIsOnComesBackWhenTheAppComesToTheForeground() throws Exception {
        app.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("auto_connect_enabled", true)
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        // As the Application's start does; then the process comes to the foreground.
        AutoConnectStarter.installForegroundRestore((ICSOpenVPNApplication) app);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        try {
            host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
            assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        } finally {
            process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Test
    public void autoConnectThatIsOnComesBackAfterABoot() throws Exception {
        app.getSharedPreferences("auto_connect_prefs", 0).edit().putBoolean("auto_connect_enabled", true)
                .putString("server_selection_type", "country").putString("country_code", "DE").apply();
        // Android delivers the boot to the manifest's receiver (this host does not read the manifest's receivers).
        new AutoConnectBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }
}
