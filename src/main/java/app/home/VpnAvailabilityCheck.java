/*
 * Suspend body that returns AuthState.isAvailable for the stored context without suspending. A
 * Throwable from that call is caught and wrapped by g, and a result that is a ci.h instance
 * becomes false.
 */
package app.home;

import android.content.Context;

import auth.AuthState;

public final class VpnAvailabilityCheck extends ii.j_2 implements qi.p_2 {
    public final Context context;

    public VpnAvailabilityCheck(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new VpnAvailabilityCheck(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VpnAvailabilityCheck) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        Context context = this.context;
        Object result;
        try {
            result = AuthState.isAvailable(context);
        } catch (Throwable th) {
            result = ri.w_2.g(th);
        }
        Boolean fallback = Boolean.FALSE;
        // Any other result is cast to Boolean and returned unchanged.
        return (Boolean) (result instanceof ci.h ? fallback : result);
    }
}
