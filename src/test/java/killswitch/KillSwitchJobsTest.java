/*
 * Drives the kill-switch controller with connection snapshots and checks its state, the engaged
 * flag on the snapshot, and which lockdown-service intents were started. setUp resets the shared
 * static state, points the controller at a main-looper handler and launches the state observer on
 * an unconfined dispatcher. Each publish then updates the connection state and idles the main
 * looper, so the controller's posted work has finished before a test asserts. tearDown cancels the
 * observer and puts the controller and intent statics back to idle defaults for the next test. The
 * last test goes through a real tunnel host and the network guard instead of publishing snapshots
 * directly.
 */
package killswitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import app.handler.NetworkGuard;
import de.blinkt.openvpn.vpnservice.killswitch.LockdownVpnService;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Waits;
import stub.backend.BackendServer;
import vpn.TunnelHost;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/**
 * The kill switch follows the connection state as its controller's start (KillSwitchController.init)
 * wires it: the snapshots reach the controller's thread, an armed VPN that drops unexpectedly engages
 * the lockdown tun, and a reconnect lifts it. The test wires the controller to the main looper itself,
 * so that each snapshot is handled before it looks.
 */
@RunWith(RobolectricTestRunner.class)
public class KillSwitchJobsTest {
    /**
     * Robolectric's application for this test; settings writes to its preferences and
     * lockdownStart reads its record of started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared with the controller, and with NetworkGuard in the last test, so idling the main
     * looper runs everything any of them posted.
     */
    private Handler handler;
    /**
     * Kept so tearDown can cancel it; otherwise it would go on handling snapshots published by
     * later tests.
     */
    private Job observer;

    @Before
    public void setUp() {
        // The connection state and the intent are static, so resetting them first keeps an earlier
        // test's last status and intent out of this one.
        VpnConnectionState.reset();
        VpnIntentState.intent = VpnIntent.USER;
        handler = new Handler(Looper.getMainLooper());
        KillSwitchController.appContext = app;
        KillSwitchController.handler = handler;
        // What KillSwitchController.init launches once its thread runs.
        observer = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new StateHandlerCoroutine(handler, null));
        // Runs whatever the observer posted while starting, so each test begins with a settled
        // controller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Cancelled before the resets below, so the observer does not handle any state change they
        // cause.
        observer.cancel(null);
        // Drops callbacks still queued on the shared main looper; left there, they would run
        // during the next test.
        handler.removeCallbacksAndMessages(null);
        KillSwitchController.disengage("test end");
        // Sets the state directly rather than through a transition, and clears both pending flags,
        // so a half-finished engage or check cannot carry over.
        KillSwitchController.setState(KillSwitchState.IDLE);
        KillSwitchController.engagePending = false;
        KillSwitchController.checkScheduled = false;
        KillSwitchController.appContext = null;
        KillSwitchController.handler = null;
        VpnIntentState.intent = VpnIntent.USER;
        VpnConnectionState.reset();
    }

    /**
     * commit writes synchronously, so the new values are in place before the next publish's
     * snapshot is handled.
     */
    private void settings(boolean enabled, boolean unexpectedOnly) {
        app.getSharedPreferences("kill_switch_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).putBoolean("unexpected_only", unexpectedOnly).commit();
    }

    private void publish(ConnectionStatus2 status) {
        // Only the status differs between calls, so each snapshot differs from the previous one by
        // its status alone.
        VpnConnectionState.update("7", "server_7", "Paris", "FR", status, false);
        // Idling here lets the test assert on the controller as soon as publish returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the queue of started services, skips any that are not LockdownVpnService, and returns
     * the first match or null. Each call consumes what it reads, so a second call sees only
     * services started after the first match.
     */
    private Intent lockdownStart() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LockdownVpnService.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }

    @Test
    public void anUnexpectedDropLocksAndTheReconnectUnlocks() {
        settings(true, true);
        publish(ConnectionStatus2.CONNECTED);
        assertEquals(KillSwitchState.ARMED, KillSwitchController.state);

        // The drop is marked as unexpected, so with unexpected-only on it engages the lockdown.
        VpnIntentState.setIntent(VpnIntent.UNEXPECTED);
        publish(ConnectionStatus2.DISCONNECTED);
        assertEquals(KillSwitchState.KS_LOCKED, KillSwitchController.state);
        assertTrue(VpnConnectionState.snapshotFlow.getValue().killSwitchEngaged);
        assertTrue(lockdownStart() != null);

        publish(ConnectionStatus2.CONNECTED);
        assertEquals(KillSwitchState.ARMED, KillSwitchController.state);
        assertFalse(VpnConnectionState.snapshotFlow.getValue().killSwitchEngaged);
        // The first lockdownStart call consumed the start intent, so the next lockdown intent
        // found here is the STOP sent on reconnect.
        assertEquals("de.blinkt.openvpn.vpnservice.killswitch.STOP", lockdownStart().getAction());
    }

    @Test
    public void theUsersDisconnectAndAnOffSwitchDoNotLock() {
        settings(true, true);
        publish(ConnectionStatus2.CONNECTED);
        // The intent is still USER from setUp, so with unexpected-only on this disconnect leaves
        // the switch idle.
        publish(ConnectionStatus2.DISCONNECTED);
        assertEquals("the user's own disconnect", KillSwitchState.IDLE, KillSwitchController.state);

        settings(false, true);
        publish(ConnectionStatus2.CONNECTED);
        VpnIntentState.setIntent(VpnIntent.UNEXPECTED);
        publish(ConnectionStatus2.DISCONNECTED);
        assertEquals(KillSwitchState.IDLE, KillSwitchController.state);
        // Nothing has drained the started services in this test, so the null covers both drops.
        assertNull(lockdownStart());
    }

    @Test
    public void withUnexpectedOnlyOffTheUsersDisconnectLocksButASwitchDoesNot() {
        settings(true, false);
        publish(ConnectionStatus2.CONNECTED);
        // A server switch does not lock even when unexpected-only is off.
        VpnIntentState.setIntent(VpnIntent.SWITCHING);
        publish(ConnectionStatus2.DISCONNECTED);
        assertEquals(KillSwitchState.IDLE, KillSwitchController.state);

        publish(ConnectionStatus2.CONNECTED);
        VpnIntentState.setIntent(VpnIntent.USER);
        publish(ConnectionStatus2.DISCONNECTED);
        assertEquals(KillSwitchState.KS_LOCKED, KillSwitchController.state);
    }

    /**
     * Connected with the switch on, the network guard is armed (ConnectionStateEmitter kind 1); the
     * last underlying network going ends the session as lost (MultiProtocolManager.onNetworkLost),
     * an unexpected drop, and the lockdown engages.
     */
    @Test
    public void aLostNetworkWhileConnectedLocks() throws Exception {
        settings(true, true);
        BackendServer.start();
        TunnelHost host = new TunnelHost(app);
        host.serversOnWifi();
        // What NetworkGuard.install gives the guard at the start, here on the test's looper.
        NetworkGuard.appContext = app;
        // The guard posts to the test's handler, so its work runs on the main looper the test
        // drives.
        NetworkGuard.handler = handler;
        try {
            host.connect("fr-vmpguard-free", "Paris", "FR");
            host.await(() -> NetworkGuard.callback != null);
            Network wifi = app.getSystemService(ConnectivityManager.class).getActiveNetwork();
            // Reporting the network as available and then lost makes it the last underlying
            // network to go.
            NetworkGuard.callback.onAvailable(wifi);
            NetworkGuard.callback.onLost(wifi);
            Waits.await(() -> KillSwitchController.state == KillSwitchState.KS_LOCKED);
            assertEquals(ConnectionStatus2.DISCONNECTED, VpnConnectionState.snapshotFlow.getValue().state);
            assertTrue(lockdownStart() != null);
        } finally {
            // The guard's statics are cleared even if the test fails, so later tests do not get
            // this test's callback or handler.
            host.shutDown();
            NetworkGuard.callback = null;
            NetworkGuard.appContext = null;
            NetworkGuard.handler = null;
        }
    }
}
