/*
 * Coroutine body that stamps the current time as the open session's start in the tracker's session
 * store. It makes the same write as VpnConnectedLogger but logs nothing.
 */
package app.core;

import com.google.android.gms.internal.measurement.o4_2;

import aj.c0_2;
import bi.n_2;
import fi.f_2;
import coroutines.a_2;
import hi.j_2;
import pi.p_2;
import sync.LockHolder;

public final class VpnSessionStartAction extends j_2 implements p_2 {
    public VpnSessionStartAction() {
        super(2, null);
    }

    @Override
    public final f_2 create(Object obj, f_2 completion) {
        return new VpnSessionStartAction(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnSessionStartAction) create((c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        // When no store is set, nothing is written. Otherwise the start is overwritten every time,
        // so a session that is still open loses its earlier start, and its length is counted from
        // this call.
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            LockHolder lock = VpnUsageRepository.lock;
            vpnUsageRepositoryFromVpnUsageTracker.prefs.edit().putLong("current_session_start", System.currentTimeMillis()).apply();
        }
        return n_2.a;
    }

    public VpnSessionStartAction(int i, f_2 completion) {
        super(i, completion);
    }
}
