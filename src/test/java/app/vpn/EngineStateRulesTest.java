/*
 * Feeds hand-built state intents straight into a receiver's onReceive and checks how OpenVpnEngine
 * and WireGuardEngine settle the outcome of a start. Each test gives the engine a TaskDispatcher
 * that holds a CompletableDeferred<Boolean>, where TRUE means the tunnel came up and FALSE means
 * it failed, and then wraps the engine in a StatusReceiver or MultiplexReceiver. Because the
 * engine's flags and fields are set by hand, no service or tunnel runs at all.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import app.dispatch2.MultiplexReceiver;
import app.vpn.callbacks.TaskDispatcher;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.StatusReceiver;

/** How the engines read their tunnels' state reports: what counts as up, failed or stale. */
@RunWith(RobolectricTestRunner.class)
public class EngineStateRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same level goes into both "status" and "detailstatus", as an OpenVPN status broadcast
     * would carry it.
     */
    private static Intent openVpnStatus(String level) {
        return new Intent("de.blinkt.openvpn.VPN_STATUS").putExtra("status", level).putExtra("detailstatus", level);
    }

    /**
     * The token names the start that a report belongs to; "up" is sent as phase "up" and anything
     * else as "failed".
     */
    private static Intent wireGuardState(long token, boolean up) {
        return new Intent("de.blinkt.openvpn.vpnservice.engine.WG_STATE")
                .putExtra("de.blinkt.openvpn.vpnservice.engine.WG_TOKEN", token)
                .putExtra("de.blinkt.openvpn.vpnservice.engine.WG_UP", up)
                .putExtra("de.blinkt.openvpn.vpnservice.engine.WG_PHASE", up ? "up" : "failed");
    }

    @Test
    public void openVpnsReplayedNotConnectedIsNoFailureButOneAfterTheAttemptIs() {
        OpenVpnEngine engine = new OpenVpnEngine(app);
        CompletableDeferred<Boolean> outcome = CompletableDeferredKt.CompletableDeferred(null);
        engine.setCallback(new TaskDispatcher(5, outcome));
        // The engine is marked active by hand, as if a start were under way, since no real start
        // happens here.
        engine.active = true;
        StatusReceiver receiver = new StatusReceiver(6, engine);

        // A NOTCONNECTED that arrives before any progress is the service replaying its earlier
        // state, so it must leave the outcome open.
        receiver.onReceive(app, openVpnStatus("LEVEL_NOTCONNECTED"));
        assertFalse("the service's replay of the state before launch", outcome.isCompleted());

        receiver.onReceive(app, openVpnStatus("LEVEL_CONNECTING_SERVER_REPLIED"));
        // Once a connecting level has been seen, the same NOTCONNECTED counts as a failure and
        // completes the outcome with FALSE.
        receiver.onReceive(app, openVpnStatus("LEVEL_NOTCONNECTED"));
        assertEquals(Boolean.FALSE, outcome.getCompleted());
    }

    @Test
    public void openVpnConnectedIsUpAndALaterNotConnectedIsTheRelease() {
        OpenVpnEngine engine = new OpenVpnEngine(app);
        CompletableDeferred<Boolean> outcome = CompletableDeferredKt.CompletableDeferred(null);
        engine.setCallback(new TaskDispatcher(5, outcome));
        engine.active = true;
        // stopSignal is set by hand so the test can see a later NOTCONNECTED complete it.
        engine.stopSignal = CompletableDeferredKt.CompletableDeferred(null);
        StatusReceiver receiver = new StatusReceiver(6, engine);

        receiver.onReceive(app, openVpnStatus("LEVEL_CONNECTED"));
        assertEquals(Boolean.TRUE, outcome.getCompleted());
        // After CONNECTED, NOTCONNECTED is the tunnel going down: it clears tunnelUp and completes
        // stopSignal instead of touching the outcome already settled.
        receiver.onReceive(app, openVpnStatus("LEVEL_NOTCONNECTED"));
        assertFalse(engine.tunnelUp);
        assertEquals(true, engine.stopSignal.isCompleted());
    }

    @Test
    public void wireGuardReportsOfAnEarlierStartAreDropped() {
        WireGuardEngine engine = new WireGuardEngine(app);
        CompletableDeferred<Boolean> outcome = CompletableDeferredKt.CompletableDeferred(null);
        engine.setCallback(new TaskDispatcher(5, outcome));
        // With 5 as the last token, a report for token 4 is dropped and only the report for token
        // 5 settles the outcome.
        engine.setLastToken(5);
        MultiplexReceiver receiver = new MultiplexReceiver(7, engine);

        receiver.onReceive(app, wireGuardState(4, false));
        assertFalse(outcome.isCompleted());
        receiver.onReceive(app, wireGuardState(5, true));
        assertEquals(Boolean.TRUE, outcome.getCompleted());
    }
}
