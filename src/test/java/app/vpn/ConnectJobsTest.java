/*
 * Checks connect and disconnect through MultiProtocolManager, with each test driving
 * TunnelHost.connect(id, city, country), which returns a ConnectedSnapshot on success and a
 * ConnectFailed otherwise, so the tests cast the result. Assertions read the session's protocol
 * and server name, the connection state from VpnConnectionState, and the routes, addresses and
 * tunnels recorded by ShadowTunBuilder and ShadowWgGo. The VMPGUARD tests skip the manager and
 * call XrayEngine directly, then read the XRAY_CONFIG_JSON extra from the services Robolectric
 * recorded after the engine's "xray-prepare" threads finish. setUp starts the backend and a new
 * TunnelHost for each test, and tearDown shuts the host down.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;
import de.blinkt.openvpn.vpnservice.model.VmpguardPayload;
import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendServer;
import stub.backend.RewardsRoutes;
import vpn.ShadowTunBuilder;
import vpn.ShadowWgGo;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * Connect and disconnect, and picking another country (whose servers speak another
 * protocol), through MultiProtocolManager, the backend's best server of the batch, the engine of
 * its protocol and the tunnel services, down to the stand-ins of the native tunnels.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectJobsTest {

    private Application app;
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        TunnelHost.noRecentDisconnect();
    }

    /**
     * Reads the state of the current snapshot; the tests call it straight after connect or
     * disconnect returns, with no polling.
     */
    private static ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
    }

    @Test
    public void connectThenDisconnect() throws Exception {
        ConnectedSnapshot session = (ConnectedSnapshot) host.connect("de-openvpn-free", "Frankfurt", "DE");
        assertEquals(VpnProtocol.OPENVPN, session.protocol);
        assertEquals("de-fra-1", session.serverName);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        assertTrue(ShadowTunBuilder.routes.contains("0.0.0.0/0"));
        // The connect is the last connect, and the inactivity reminder is armed two days on.
        long last = app.getSharedPreferences("engagement_prefs", 0).getLong("last_connect_ms", 0L);
        assertTrue(last > 0L);
        // Two days is 2 × 86,400,000 = 172,800,000 ms, so an alarm whose saved intent has type
        // "inactivity" must fire no earlier than the stored connect time plus that amount.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .anyMatch(a -> a.triggerAtTime >= last + 2 * 86_400_000L
                        && "inactivity".equals(shadowOf(a.operation).getSavedIntent().getStringExtra("type"))));

        // Returns true, and the state is already DISCONNECTED when it returns, while the event
        // reports and the teardown job below finish later and are polled for.
        assertTrue(MultiProtocolManager.INSTANCE.disconnect(app, true, false));
        assertEquals(ConnectionStatus2.DISCONNECTED, state());
        // The stand-in has the connect's and the disconnect's events, with the server's object id.
        host.await(() -> RewardsRoutes.trackedEvents.stream().anyMatch(e -> e.getEventType().equals("connection_disconnected")
                && "user_initiated".equals(e.getDisconnectReason()) && e.getServerId().equals(session.objectId)));
        assertTrue(RewardsRoutes.trackedEvents.stream().anyMatch(e -> e.getEventType().equals("connection_success")));
        assertNull(MultiProtocolManager.INSTANCE.getCurrentSession());
        host.await(() -> MultiProtocolManager.INSTANCE.getTeardownJob().isCompleted());
    }

    @Test
    public void pickingAnotherCountryConnectsThereOverItsProtocol() throws Exception {
        assertEquals(VpnProtocol.OPENVPN, ((ConnectedSnapshot) host.connect("de-openvpn-free", "Frankfurt", "DE")).protocol);

        // Connecting to NL while the DE tunnel is up switches both country and protocol within one
        // session of the test.
        ConnectedSnapshot session = (ConnectedSnapshot) host.connect("nl-wireguard-free", "Amsterdam", "NL");
        assertEquals(VpnProtocol.WIREGUARD, session.protocol);
        assertEquals("nl-ams-1", session.serverName);
        assertEquals(VpnProtocol.WIREGUARD, MultiProtocolManager.currentProtocol);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        // Only one WireGuard tunnel is recorded after the switch, so the earlier tunnel was
        // stopped and not left running beside it.
        assertEquals("one tunnel up: the OpenVPN one was stopped", 1, ShadowWgGo.tunnels.size());
        assertTrue(ShadowTunBuilder.addresses.contains("10.8.0.2/32"));
    }

    @Test
    public void aVmpGuardCountryConnectsThroughTheXrayService() throws Exception {
        ConnectedSnapshot session = (ConnectedSnapshot) host.connect("fr-vmpguard-free", "Paris", "FR");
        assertEquals(VpnProtocol.VMPGUARD, session.protocol);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        assertTrue(ShadowTunBuilder.addresses.contains("10.66.0.1/32"));
    }

    @Test
    public void aVmpGuardServerIsPinnedOnlyOnATrustedCertificateThatNamesIt() throws Exception {
        // Both hosts reach the backend, whose trusted certificate names node1.example but no VPN server.
        XrayEngine engine = new XrayEngine(app);
        // Each host gets its own connect, and the test waits for the prepare threads after each
        // one, so the two service starts are recorded in this order.
        for (String server : new String[] {"node1.example", "fr-par-1.vpn.example"}) {
            engine.connect(new ResolvedConnection(VpnProtocol.VMPGUARD, null, null, new VmpguardPayload(
                    "[Proxy]\nTrojan-Outbound = trojan, " + server + ", 443, password=p\n"),
                    1, null, server, null, null, null, null, null, 0, false, null));
            awaitPrepares();
        }
        // Started services come off the queue in order: the first, for node1.example, carries a
        // pinned certificate hash, and the second, for the VPN host, does not.
        assertTrue(shadowOf(app).getNextStartedService()
                .getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_CONFIG_JSON").contains("pinnedPeerCertSha256"));
        assertFalse(shadowOf(app).getNextStartedService()
                .getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_CONFIG_JSON").contains("pinnedPeerCertSha256"));
    }

    @Test
    public void aVmpGuardConnectStoppedWhileItPreparesStartsNoTunnel() throws Exception {
        // Port 0 gives a free port, and the backlog of 1 with the loopback address keeps the
        // listener local to this test.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            XrayEngine engine = new XrayEngine(app);
            engine.connect(new ResolvedConnection(VpnProtocol.VMPGUARD, null, null, new VmpguardPayload(
                    "[Proxy]\nTrojan-Outbound = trojan, 127.0.0.1, " + server.getLocalPort() + ", password=p\n"),
                    1, null, "fr-par-1", null, null, null, null, null, 0, false, null));
            // The user stops while the prepare waits for the server's certificate.
            try (Socket fetch = server.accept()) {
                engine.disconnect();
            }
            // The prepare threads are joined before the check, so a tunnel start they make late
            // would still be seen.
            awaitPrepares();
        }
        Intent started;
        // Every recorded start is drained, and none may carry an Xray config, meaning no tunnel
        // was started.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            assertNull(started.getStringExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_CONFIG_JSON"));
        }
    }

    /** Waits for the engine's prepare threads to end. */
    private static void awaitPrepares() throws InterruptedException {
        // Only threads alive at this moment are listed, and each one named "xray-prepare" gets up
        // to 20,000 ms to end.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("xray-prepare")) {
                thread.join(20_000);
            }
        }
    }

    @Test
    public void aCountryWithNoServerForTheAccountFailsWithoutATunnel() throws Exception {
        // The account is not paid and the country offers only a premium server, so the connect
        // returns a ConnectFailed instead of a session.
        Object outcome = host.connect("us-openvpn-premium", "New York", "US");
        assertEquals("no_entitled_server", ((ConnectFailed) outcome).getReason());
        assertTrue(ShadowTunBuilder.addresses.isEmpty());
        assertNull(MultiProtocolManager.INSTANCE.getCurrentSession());
    }
}
