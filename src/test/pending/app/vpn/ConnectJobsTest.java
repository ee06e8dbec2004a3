package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import app.premium.DeviceBootstrapJob;
import appcontext.ContextHolder;

import de.blinkt.openvpn.vpnservice.model.VpnProtocol;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.state.ConnectionStatus2;
import vpn.ShadowTunBuilder;
import vpn.ShadowWgGo;
import vpn.state.VpnConnectionState;

import static org.robolectric.Shadows.shadowOf;

/**
 * Connect and disconnect through MultiProtocolManager: the backend's best server of the batch,
 * the engine of its protocol, the tunnel service (stand-ins of the native tunnels) and back.
 * The test plays Android's part: it runs the services that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.TunFd.class, ShadowWgGo.Loader.class, ShadowWgGo.Backend.class},
        instrumentedPackages = "com.wireguard.android")
public class ConnectJobsTest {

    private Application app;
    private Store store;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        store = BackendServer.start().store;
        app = RuntimeEnvironment.getApplication();
        ContextHolder.context = app;
        // A device that has been up for a while (Robolectric's clock starts near 0).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        // Each test is a fresh process: no engines built on an earlier test's Application.
        java.lang.reflect.Field engines = MultiProtocolManager.class.getDeclaredField("engines");
        engines.setAccessible(true);
        engines.set(null, null);
        ShadowTunBuilder.reset();
        // The user has let the app run a VPN.
        ShadowVpnService.setPrepareResult(null);
        SessionManager2.init(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new DeviceBootstrapJob(app, continuation).invoke(scope, continuation));
    }

    /** Android's part: runs each service the app started, the same instance for later commands. */
    @SuppressWarnings("unchecked")
    private void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
    }

    private void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            runStartedServices();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        runStartedServices();
        ShadowLooper.idleMainLooper();
    }

    private ConnectionStatus2 state() {
        return VpnConnectionState.snapshotFlow.getValue().state;
    }

    @Test
    public void connectThenDisconnect() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        MultiProtocolManager.INSTANCE.connect(app, "de-openvpn", "Frankfurt", "DE", true, 2, outcome -> {
            result.set(outcome);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> result.get() != null);

        ConnectedSnapshot session = (ConnectedSnapshot) result.get();
        assertEquals(VpnProtocol.OPENVPN, session.protocol);
        assertEquals("de-fra-1", session.serverName);
        assertEquals(ConnectionStatus2.CONNECTED, state());
        assertEquals(VpnProtocol.OPENVPN, MultiProtocolManager.INSTANCE.getCurrentProtocol());

        assertTrue(MultiProtocolManager.INSTANCE.disconnect(app, true, false));
        assertEquals(ConnectionStatus2.DISCONNECTED, state());
        assertNull(MultiProtocolManager.INSTANCE.getCurrentSession());
        await(() -> MultiProtocolManager.INSTANCE.getTeardownJob().isCompleted());
        assertNotNull(store);
    }

    @Test
    public void pickingAnotherCountryConnectsThereOverItsProtocol() throws Exception {
        AtomicReference<Object> first = new AtomicReference<>();
        MultiProtocolManager.INSTANCE.connect(app, "de-openvpn", "Frankfurt", "DE", true, 2, outcome -> {
            first.set(outcome);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> first.get() != null);
        assertEquals(VpnProtocol.OPENVPN, ((ConnectedSnapshot) first.get()).protocol);

        AtomicReference<Object> second = new AtomicReference<>();
        MultiProtocolManager.INSTANCE.connect(app, "nl-wireguard", "Amsterdam", "NL", true, 2, outcome -> {
            second.set(outcome);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> second.get() != null);

        ConnectedSnapshot session = (ConnectedSnapshot) second.get();
        assertEquals(VpnProtocol.WIREGUARD, session.protocol);
        assertEquals("nl-ams-1", session.serverName);
        assertEquals(VpnProtocol.WIREGUARD, MultiProtocolManager.INSTANCE.getCurrentProtocol());
        assertEquals(1, ShadowWgGo.tunnels.size());
        assertTrue(ShadowTunBuilder.addresses.contains("10.8.0.2/32"));
    }
}
