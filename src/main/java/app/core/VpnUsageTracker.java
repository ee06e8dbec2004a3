/*
 * Sets up one-time tracking of VPN usage. initialize gets the shared session store and starts a
 * flush action and a collector on the state flow in a background scope. If the process comes up
 * already connected, it also records a session start.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.internal.measurement.EngagementPrompts;

import app.jobs.f1_2;

import storage.LockHolder;

import vpn.ProductRegistry;
import vpn.VpnState;

public abstract class VpnUsageTracker {

    public static final fj.f_2 scope;
    public static VpnState vpnState;
    public static boolean initialized;
    public static VpnUsageRepository sessionStore;

    public static void initialize(Context context) {
        // Repeated calls return here; the flag is set only after every setup step has run.
        if (initialized) return;

        LockHolder lockHolder = VpnUsageRepository.lock;
        Context applicationContext = context.getApplicationContext();
        sessionStore = lockHolder.getInstance(applicationContext);

        aj.l_2.o(scope, null, 0, new VpnStatsFlushAction(2, null), 3);

        f1_2.h(new dj.o_2(ProductRegistry.stateFlow, new VpnStateHandler(2, null)), scope);

        vpnState = ProductRegistry.currentState;

        if (vpnState == VpnState.CONNECTED) {
            VpnUsageRepository vpnUsageRepository = sessionStore;
            // A missing store and a stored start of 0 both mean that no session start has been
            // recorded yet.
            if ((vpnUsageRepository != null ? vpnUsageRepository.prefs.getLong("current_session_start", 0L) : 0L) == 0) {
                Log.w("VpnUsageTracker", "Process recovered with VPN connected - recording current time as session start");
                aj.l_2.o(scope, null, 0, new VpnSessionStartAction(), 3);
            }
        }

        initialized = true;
    }

    static {
        // coroutine scope for the tracker's background work
        scope = aj.l_2.b(EngagementPrompts.u(aj.l_2.d(), aj.n0_2.b));
    }
}
