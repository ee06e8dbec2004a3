/*
 * Pairs a Boolean with a fixed deferred in a bi.g_2 value. Each invoke builds a fresh instance
 * through create, which copies deferred and stores the Boolean in flag. It then runs
 * invokeSuspend, which returns the pair at once without suspending. The 2 passed to super matches
 * the two arguments invoke takes.
 */
package app.tunnel;

import aj.g0_2;

import com.google.android.gms.internal.measurement.o4_2;

public final class ConnectStateCollector extends hi.j_2 implements pi.p_2 {
    public final g0_2 deferred;
    public boolean flag;

    public ConnectStateCollector(g0_2 deferred, fi.f_2 continuation) {
        super(2, continuation);
        this.deferred = deferred;
    }


    @Override
    public final fi.f_2 create(Object obj, fi.f_2 continuation) {
        ConnectStateCollector connectStateCollector = new ConnectStateCollector(this.deferred, continuation);
        connectStateCollector.flag = ((Boolean) obj).booleanValue();
        return connectStateCollector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        return ((ConnectStateCollector) create(Boolean.valueOf(booleanValue), (fi.f_2) continuation)).invokeSuspend(bi.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        gi.a_2 coroutineSingletons = gi.a_2.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        boolean flag = this.flag;
        return new bi.g_2(this.deferred, Boolean.valueOf(flag));
    }
}
