/*
 * Starts AlwaysOnEntryService the way Android does for Always-On and watches the shared VPN state
 * until the tunnel connects, over a TunnelHost set up with serversOnWifi. setUp signs up a fresh
 * account and turns a free session on. tearDown stops the host, logs out and resets the static
 * Always-On store, because that store outlives a single test.
 */
package app.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import account.SignedUp;

import android.app.Application;
import android.content.Intent;

import app.connection.ConnectGate;
import app.vpn.MultiProtocolManager;
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * When Android starts the app's Always-On service, an entitled, signed-in user's tunnel comes up
 * by the reconnect ladder: the best server of the first protocol with no last target yet, the last
 * connected server first once there is one; without access (no plan, no free session) it stops at
 * the connect gate.
 */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnJobsTest {

    private Application app;
    private TunnelHost host;

    @Before
    public void setUp() throws Exception {
        Store store = BackendServer.start().store;
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        host.serversOnWifi();

        // A signed-in account with a free session granted (the gate's access without a plan).
        String email = SignedUp.account(store, app, "alwayson");
        // session_active in the grant prefs is the free session the connect gate accepts without a
        // plan; commit writes it before the service is started.
        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().putBoolean("session_active", true).commit();
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
        SessionManager2.current().logout();
        // Always-On as a later test finds it: off.
        AlwaysOnStateStore.state.setValue(new Snapshot(false, false, AlwaysOnSource.DEFAULT, 0L));
        AlwaysOnStateStore.loaded = false;
    }

    @Test
    public void theSystemsAlwaysOnStartConnectsAnEntitledUserByTheLadder() throws Exception {
        // The intent carries the standard VpnService action, as a start by the system would, and
        // the stored source then reads SYSTEM_START.
        app.startService(new Intent(app, AlwaysOnEntryService.class).setAction("android.net.VpnService"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        // With no last target yet, the ladder picks fr-par-1, the best server of the first
        // protocol.
        assertEquals("fr-par-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        Snapshot state = AlwaysOnStateStore.current(app);
        assertTrue(state.alwaysOn);
        assertEquals(AlwaysOnSource.SYSTEM_START, state.source);
    }

    @Test
    public void theLadderTriesTheLastConnectedServerFirst() throws Exception {
        host.connect("de-openvpn-free", "Frankfurt", "DE");
        // Wait until this connection has stored its batch id as the last target, then stop the
        // host before the system start.
        host.await(() -> app.getSharedPreferences("always_on_last_target", 0).getString("batch_id", null) != null);
        host.shutDown();

        app.startService(new Intent(app, AlwaysOnEntryService.class).setAction("android.net.VpnService"));
        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        // The last target in Frankfurt wins over the fr-par-1 pick of the first test.
        assertEquals("de-fra-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
    }

    @Test
    public void withoutAPlanOrAFreeSessionTheLadderStopsAtTheGateAndConnectsNothing() throws Exception {
        // Removing the flag takes away the free session, leaving this user with no plan and no
        // grant.
        app.getSharedPreferences("free_connect_grant_prefs", 0).edit().remove("session_active").commit();
        AtomicReference<ProbeResult> result = new AtomicReference<>();
        // pendingCallbacks is guarded by the manager's lock; the callback captures the probe
        // result of the next start.
        synchronized (AlwaysOnManager.INSTANCE.getLock()) {
            AlwaysOnManager.INSTANCE.getPendingCallbacks().add(r -> {
                result.set(r);
                return Unit.INSTANCE;
            });
        }
        app.startService(new Intent(app, AlwaysOnEntryService.class).setAction("android.net.VpnService"));

        host.await(() -> result.get() != null);
        // The probe ends as NotEligible with NEEDS_PAYWALL, and the tunnel state stays
        // DISCONNECTED.
        assertEquals(new NotEligible(ConnectGate.NEEDS_PAYWALL), result.get());
        assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
    }
}
