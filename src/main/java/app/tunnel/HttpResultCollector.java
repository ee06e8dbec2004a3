/*
 * Turns each bi.g_2 it receives into an Http result tied to a fixed deferred. invoke makes a fresh
 * instance through create, which stores the argument in obj. It then runs invokeSuspend, which
 * wraps the stored pair with deferred and returns it at once without suspending.
 */
package app.tunnel;

import aj.g0_2;

import com.google.android.gms.internal.measurement.o4_2;

public final class HttpResultCollector extends hi.j_2 implements pi.p_2 {
    public final g0_2 deferred;
    public Object obj;

    public HttpResultCollector(g0_2 deferred, fi.f_2 continuation) {
        super(2, continuation);
        this.deferred = deferred;
    }


    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {
        HttpResultCollector httpResultCollector = new HttpResultCollector(this.deferred, continuation);
        httpResultCollector.obj = obj;
        return httpResultCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((HttpResultCollector) create((bi.g_2) value, (fi.f_2) continuation)).invokeSuspend(bi.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        gi.a_2 coroutineSingletons = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        return new Http(this.deferred, (bi.g_2) this.obj);
    }
}
