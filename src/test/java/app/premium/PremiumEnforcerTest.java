package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import vpn.state.ConnectionStatus2;
import vpn.state.VpnConnectionState;

/** An unpaid user's connected tunnel: torn down when its mode at connect allows, kept otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PremiumEnforcerTest {

    @After
    public void disconnect() {
        VpnConnectionState.state = ConnectionStatus2.DISCONNECTED;
    }

    /** Runs the enforcer on a worker thread while this (main) thread runs the main looper. */
    private static void enforce(Context context) throws Exception {
        Thread worker = new Thread(() -> {
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> PremiumEnforcer.enforceEntitlement(context, continuation));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        worker.start();
        long end = System.currentTimeMillis() + 10_000L;
        while (worker.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        assertFalse("the enforcer finished", worker.isAlive());
    }

    @Test
    public void anUnpaidTunnelIsTornDownUnlessItWasStartedUnderTheOtherMode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("vpn_connection_state", 0);
        VpnConnectionState.state = ConnectionStatus2.CONNECTED;
        // Started under the legacy mode while the paid-only mode is in force: kept until disconnect.
        prefs.edit().putString("paid_only_mode_at_connect", "LEGACY").putBoolean("isConnected", true).commit();
        enforce(context);
        assertEquals("LEGACY", prefs.getString("paid_only_mode_at_connect", null));
        // Started under the paid-only mode: the entitlement is lost, the tunnel comes down.
        prefs.edit().putString("paid_only_mode_at_connect", "PAID_ONLY").commit();
        enforce(context);
        assertNull(prefs.getString("paid_only_mode_at_connect", null));
        assertFalse(prefs.getBoolean("isConnected", true));
    }
}
