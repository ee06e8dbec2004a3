/*
 * Coroutine body that reads the last seven days of VPN usage for the given context through
 * VpnUsageRepository and returns it, or null when the read throws. It completes without
 * suspending.
 */
package app.home;

import android.content.Context;

import app.shared.VpnUsageRepository;

public final class ServiceFetchCoroutine extends ii.j_2 implements qi.p_2 {
    public final Context context;
    public Object coroutineScope;

    public ServiceFetchCoroutine(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        // Each launch gets a fresh instance with the same context and the scope passed in.
        ServiceFetchCoroutine continuation2 = new ServiceFetchCoroutine(context, continuation);
        continuation2.coroutineScope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        bj.c0_2 scope = (bj.c0_2) obj;
        gi.f_2 continuation = (gi.f_2) obj2;
        ServiceFetchCoroutine continuation2 = (ServiceFetchCoroutine) create(scope, continuation);
        return continuation2.invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        bj.c0_2 scope = (bj.c0_2) coroutineScope;
        Context context = this.context;
        Object createFailure;
        try {
            createFailure = VpnUsageRepository.usageStoreProvider.forContext(context).getLast7DaysUsage();
        } catch (Throwable th) {
            createFailure = ri.w_2.g(th);
        }
        // A throw during the read becomes null, so callers receive null instead of an exception or
        // a ci.h value.
        return createFailure instanceof ci.h ? null : createFailure;
    }
}
