/*
 * Coroutine body that records the current time as the start of a VPN session in the tracker's
 * session store and logs the start. create builds a fresh instance for each run, and invoke runs
 * it with the unit value.
 */
package app.core;

import android.util.Log;

import com.google.android.gms.internal.measurement.o4_2;

import aj.c0_2;
import bi.n_2;
import fi.f_2;
import coroutines.a_2;
import hi.j_2;
import pi.p_2;

public final class VpnConnectedLogger extends j_2 implements p_2 {
    public VpnConnectedLogger() {
        super(2, null);
    }

    @Override
    public final f_2 create(Object obj, f_2 completion) {
        return new VpnConnectedLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnConnectedLogger) create((c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        long jCurrentTimeMillis = System.currentTimeMillis();
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        // When no session store is set, nothing is written, but the log line below still prints.
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            // apply writes asynchronously; VpnDisconnectedRecorder later reads this key to measure
            // the session length.
            vpnUsageRepositoryFromVpnUsageTracker.prefs.edit().putLong("current_session_start", jCurrentTimeMillis).apply();
        }
        Log.i("VpnUsageTracker", "✅ VPN connected - Session started at " + jCurrentTimeMillis);
        return n_2.a;
    }

    public VpnConnectedLogger(int i, f_2 completion) {
        super(i, completion);
    }
}
