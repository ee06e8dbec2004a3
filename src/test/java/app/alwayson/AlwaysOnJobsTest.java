package app.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import account.AccountService;
import account.LoginWithDeviceContinuationKt;
import account.SignupContinuationKt;
import account.VerifyOtpContinuationKt;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.premium.PremiumStatusProvider;
import app.premium.PurchaseTrigger;
import app.serverlist.ServerListStore;
import app.vpn.MultiProtocolManager;
import de.blinkt.openvpn.vpnservice.alwayson.AlwaysOnEntryService;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import session.SessionManager2;
import stub.backend.BackendServer;
import stub.backend.Store;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * Job 17: when Android starts the app's Always-On service, a paid, signed-in user's tunnel comes up
 * by the reconnect ladder (the best server of the first protocol, no last target yet).
 */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnJobsTest {

    private final PremiumStatusProvider status = PremiumStatusProvider.INSTANCE;
    private Application app;
    private TunnelHost host;
    private Object[] saved;

    @Before
    public void setUp() throws Exception {
        Store store = BackendServer.start().store;
        app = RuntimeEnvironment.getApplication();
        host = new TunnelHost(app);
        saved = new Object[] {status.getUserSession(), status.getFactory(), status.getAppContext(),
                status.getCachedStatus(), status.getCacheLoaded(), status.getMutableState().getValue()};
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ServerListStore.Companion.get(app).ensureLoaded(10_000L, continuation));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);

        // A signed-in account that test code alone marks paid.
        AccountService service = new AccountService(app);
        String email = "alwayson-" + Store.newId() + "@mail.example";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> SignupContinuationKt.signup(service, email, "Secret123", c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (s, c) -> VerifyOtpContinuationKt.verifyOtp(service, email, store.codes.get(email).code, c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> LoginWithDeviceContinuationKt.loginWithDevice(service, email, "Secret123", c));
        Store.User user = store.userByEmail(email);
        user.premiumSource = "stripe";
        user.premiumUntilMs = System.currentTimeMillis() + 30L * 86_400_000L;
        status.setUserSession(null);
        status.init(app);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (s, c) -> status.refresh(PurchaseTrigger.LOGIN, c));
    }

    @After
    public void tearDown() throws Exception {
        host.shutDown();
        SessionManager2.current().logout();
        status.setUserSession((SessionManager2.Session) saved[0]);
        status.setFactory((app.premium.PremiumProviderFactory) saved[1]);
        status.setAppContext((android.content.Context) saved[2]);
        status.setCachedStatus((de.blinkt.openvpn.auth2.model.CachedSubscriptionStatus) saved[3]);
        status.setCacheLoaded((Boolean) saved[4]);
        status.getMutableState().setValue((app.premium.PremiumStatus) saved[5]);
        // Always-On as a later test finds it: off.
        AlwaysOnStateStore.state.setValue(new Snapshot(false, false, AlwaysOnSource.DEFAULT, 0L));
        AlwaysOnStateStore.loaded = false;
    }

    @Test
    public void theSystemsAlwaysOnStartConnectsAPaidUserByTheLadder() throws Exception {
        assertTrue(status.hasPremium());
        app.startService(new Intent(app, AlwaysOnEntryService.class).setAction("android.net.VpnService"));

        host.await(() -> VpnConnectionState.snapshotFlow.getValue().state == ConnectionStatus2.CONNECTED);
        assertEquals(ConnectionStatus2.CONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
        assertEquals("fr-par-1", MultiProtocolManager.INSTANCE.getCurrentSession().serverName);
        Snapshot state = AlwaysOnStateStore.current(app);
        assertTrue(state.alwaysOn);
        assertEquals(AlwaysOnSource.SYSTEM_START, state.source);
    }
}
