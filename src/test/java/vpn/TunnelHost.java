package vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.serverlist.ServerListStore;

import app.premium.DeviceBootstrapJob;
import app.vpn.MultiProtocolManager;
import appcontext.ContextHolder;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowVpnService;

import session.SessionManager2;
import vpn.state.VpnConnectionState;

/**
 * Android's part in the VPN tests: a device that has been up a while, where the user let the app
 * run a VPN; it runs the services that the app starts (one instance each, as Android does) and
 * the main looper while a test waits (robolectric.properties names the TUN and wg-go shadows).
 */
public final class TunnelHost {
    private final Application app;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /** A registered install in a fresh process (no engines built on an earlier test's Application). */
    public TunnelHost(Application app) throws Exception {
        this.app = app;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        ShadowVpnService.setPrepareResult(null);
        ShadowTunBuilder.reset();
        ShadowWgGo.tunnels.clear();
        java.lang.reflect.Field engines = MultiProtocolManager.class.getDeclaredField("engines");
        engines.setAccessible(true);
        engines.set(null, null);
        // The connection analytics keep the first process's context; this process starts them anew.
        analytics.ConnectionAnalytics.appContext = null;
        ContextHolder.context = app;
        SessionManager2.init(app);
        // A signed-out install (an earlier test's sign-in stays in the session).
        SessionManager2.current().logout();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> new DeviceBootstrapJob(app, continuation).invoke(scope, continuation));
    }

    /** A fresh process: no disconnect of an earlier test within the manager's debounce. */
    public static void noRecentDisconnect() throws Exception {
        java.lang.reflect.Field lastDisconnect = MultiProtocolManager.class.getDeclaredField("lastDisconnectElapsed");
        lastDisconnect.setAccessible(true);
        lastDisconnect.setLong(null, 0L);
    }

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

    public void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            runStartedServices();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        runStartedServices();
        ShadowLooper.idleMainLooper();
    }

    /** The server list loaded from the backend, and a Wi-Fi network up that reaches the internet. */
    public void serversOnWifi() throws Exception {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ServerListStore.Companion.get(app).ensureLoaded(10_000L, continuation));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    /** Connects the way the home screen does and returns the outcome (a session or a failure). */
    public Object connect(String batchId, String city, String country) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        MultiProtocolManager.INSTANCE.connect(app, batchId, city, country, true, 2, outcome -> {
            result.set(outcome);
            return kotlin.Unit.INSTANCE;
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Stops every tunnel and leaves the connection state as a later test expects to find it. */
    public void shutDown() throws Exception {
        MultiProtocolManager.INSTANCE.forceStopAll(app);
        await(() -> false == MultiProtocolManager.sessionActive);
        VpnConnectionState.reset();
    }
}
