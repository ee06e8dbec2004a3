package app.tv.home;

import app.premium.PremiumStatusProvider;

/**
 * Asks PremiumStatusProvider whether premium is active, and returns false if the call throws.
 */
public final class FetchBooleanCoroutine extends ii.j_2 implements qi.p_2 {
    public Object L$0;

    @Override
    public final gi.f_2 create(Object value, gi.f_2 completion) {
        FetchBooleanCoroutine coroutine = new FetchBooleanCoroutine(2, completion);
        coroutine.L$0 = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FetchBooleanCoroutine) create((bj.c0_2) p1, (gi.f_2) p2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z($result);
        bj.c0_2 coroutineScope = (bj.c0_2) this.L$0;
        Object result;
        try {
            result = PremiumStatusProvider.INSTANCE.hasPremium();
        } catch (Throwable it) {
            result = ri.w_2.g(it);
        }
        Boolean fallback = Boolean.FALSE;
        // The provider's result is returned unchanged unless it is a ci.h, which becomes
        // Boolean.FALSE.
        return result instanceof ci.h ? fallback : result;
    }

    public FetchBooleanCoroutine(int arity, gi.f_2 completion) {
        super(arity, completion);
    }
}
