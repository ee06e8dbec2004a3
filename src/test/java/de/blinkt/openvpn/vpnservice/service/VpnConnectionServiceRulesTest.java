/*
 * Feeds state strings into VpnStatus, which the service observes, and checks what the service then
 * broadcasts, stores and records in VpnConnectionState. setUp resets every piece of static state
 * the tests touch and clears recorded broadcasts. last() then sees only the intents sent after
 * that point, and it picks the newest intent with a given action.
 */
package de.blinkt.openvpn.vpnservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.vpn.MultiProtocolManager;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VpnStatus;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * How VpnConnectionService turns the OpenVPN core's states into the app's VPN_* broadcasts, the
 * persisted identity and the shared connection state, outside a multi-protocol session (a tunnel
 * the process re-attaches to).
 */
@RunWith(RobolectricTestRunner.class)
public class VpnConnectionServiceRulesTest {
    private static final String DISCONNECTED = "de.blinkt.openvpn.vpnservice.VPN_DISCONNECTED";

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<VpnConnectionService> controller;
    private VpnConnectionService service;

    @Before
    public void setUp() {
        // These flags and states are static and survive between tests in the JVM, so each test
        // starts with no session, NOPROCESS and a reset shared state.
        MultiProtocolManager.sessionActive = false;
        VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        VpnConnectionState.reset();
        controller = Robolectric.buildService(VpnConnectionService.class).create();
        service = controller.get();
        shadowOf(app).clearBroadcastIntents();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private static void core(String state, ConnectionStatus level) {
        VpnStatus.updateStateString(state, "", 0, level);
    }

    /**
     * Returns the newest broadcast with the action, or null if none was sent since the last clear.
     */
    private Intent last(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent found = null;
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    @Test
    public void reattachedTunnelIsAnnouncedWithThePersistedIdentity() {
        // The identity is stored before CONNECTED arrives, and the service reads it back when it
        // announces the tunnel.
        app.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).edit()
                .putString("serverId", "42").putString("serverName", "Frankfurt").putString("countryCode", "DE").apply();

        core("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);

        Intent connected = last("de.blinkt.openvpn.vpnservice.VPN_CONNECTED");
        assertEquals("42", connected.getStringExtra("serverId"));
        assertEquals("Frankfurt", connected.getStringExtra("serverName"));
        // selectedServerId is "server_" followed by the stored id, so 42 becomes server_42.
        assertEquals("server_42", connected.getStringExtra("selectedServerId"));
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.state);
        assertTrue(app.getSharedPreferences("vpn_connection_state", Context.MODE_PRIVATE).getBoolean("isConnected", false));
    }

    @Test
    public void disconnectReasonsFollowTheCoresStateAndTheUsersRequest() {
        // An error before any connection counts as a failed connect attempt with reason
        // network_error.
        core("TLS_ERROR_TIMEOUT", ConnectionStatus.LEVEL_NOTCONNECTED);
        Intent neverConnected = last(DISCONNECTED);
        assertEquals("network_error", neverConnected.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON"));
        assertTrue(neverConnected.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", false));

        core("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);
        // Once connected, a later failure is reported as server_disconnect and is not a connect
        // attempt.
        core("AUTH_FAILED", ConnectionStatus.LEVEL_NOTCONNECTED);
        Intent dropped = last(DISCONNECTED);
        assertEquals("server_disconnect", dropped.getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON"));
        assertFalse(dropped.getBooleanExtra("de.blinkt.openvpn.vpnservice.EXTRA_WAS_CONNECT_ATTEMPT", true));

        core("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);
        // disconnectFromVPN starts the OpenVPN service with the DISCONNECT_VPN action. The
        // NOPROCESS that follows is reported as user_initiated, and the service's serverId is
        // cleared.
        VpnConnectionService.disconnectFromVPN(service, app);
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("de.blinkt.openvpn.DISCONNECT_VPN", stop.getAction());
        core("NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED);
        assertEquals("user_initiated", last(DISCONNECTED).getStringExtra("de.blinkt.openvpn.vpnservice.EXTRA_DISCONNECT_REASON"));
        assertNull(service.serverId);

        // The disconnect's timeout stops the OpenVPN service 5 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(OpenVPNService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void onlyAnEstablishedTunnelPausesAndAServerReplyResumesIt() {
        // A pause that arrives before CONNECTED sends no VPN_PAUSED.
        core("PAUSE", ConnectionStatus.LEVEL_VPNPAUSED);
        assertNull("a pause while connecting is dropped", last("de.blinkt.openvpn.vpnservice.VPN_PAUSED"));

        core("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);
        core("PAUSE", ConnectionStatus.LEVEL_VPNPAUSED);
        assertEquals(ConnectionStatus2.PAUSED, VpnConnectionState.state);
        // A resume arrives as the server-replied level; after a pause, that restores CONNECTED and
        // sends VPN_RESUMED.
        core("RESUME", ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED);
        assertTrue(last("de.blinkt.openvpn.vpnservice.VPN_RESUMED") != null);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.state);
    }

    @Test
    public void insideAMultiProtocolSessionTheDisconnectIsNotBroadcast() {
        core("CONNECTED", ConnectionStatus.LEVEL_CONNECTED);
        shadowOf(app).clearBroadcastIntents();
        // The flag is raised only around the NOPROCESS and lowered right after, so the service
        // still marks itself disconnected but sends no broadcast.
        MultiProtocolManager.sessionActive = true;
        core("NOPROCESS", ConnectionStatus.LEVEL_NOTCONNECTED);
        MultiProtocolManager.sessionActive = false;
        assertNull(last(DISCONNECTED));
        assertFalse(service.isConnected);
    }
}
