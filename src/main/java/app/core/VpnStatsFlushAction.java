/*
 * Coroutine body that calls resetStreakIfBroken on the tracker's session store when one is set;
 * nothing else is read or written.
 */
package app.core;

import com.google.android.gms.internal.measurement.o4_2;

import aj.c0_2;
import bi.n_2;
import fi.f_2;
import coroutines.a_2;
import hi.j_2;
import pi.p_2;

public final class VpnStatsFlushAction extends j_2 implements p_2 {
    @Override
    public final f_2 create(Object obj, f_2 completion) {
        // Each run gets a new instance from the two-argument constructor; the class declares no
        // no-argument constructor.
        return new VpnStatsFlushAction(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnStatsFlushAction) create((c0_2) obj, (f_2) obj2)).invokeSuspend(n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        o4_2.x(result);
        VpnUsageRepository vpnUsageRepositoryFromVpnUsageTracker = VpnUsageTracker.sessionStore;
        if (vpnUsageRepositoryFromVpnUsageTracker != null) {
            vpnUsageRepositoryFromVpnUsageTracker.resetStreakIfBroken();
        }
        return n_2.a;
    }

    public VpnStatsFlushAction(int i, f_2 completion) {
        super(i, completion);
    }
}
