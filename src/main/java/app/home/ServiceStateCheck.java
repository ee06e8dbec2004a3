package app.home;

import android.content.Context;

import app.premium.PremiumStatusProvider;

/**
 * Coroutine body that calls PremiumStatusProvider.consumeIfEligible(context, false). Any Throwable
 * from that call is caught, and the result becomes false.
 */
public final class ServiceStateCheck extends ii.j_2 implements qi.p_2 {
    public final Context context;

    public ServiceStateCheck(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new ServiceStateCheck(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServiceStateCheck) create((bj.c0_2) obj, (gi.f_2) obj2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        Context context = this.context;
        Object outcome;
        try {
            outcome = PremiumStatusProvider.INSTANCE.consumeIfEligible(context, false);
        } catch (Throwable th) {
            outcome = ri.w_2.g(th);
        }
        Boolean fallback = Boolean.FALSE;
        // A ci.h outcome becomes FALSE. Otherwise the Boolean from consumeIfEligible is returned.
        Boolean result = (Boolean) (outcome instanceof ci.h ? fallback : outcome);

        return result;
    }
}
