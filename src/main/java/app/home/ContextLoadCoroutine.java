/*
 * Coroutine body that returns bj.AppHelpers.W for the stored context. create copies that context
 * into a new instance for each continuation, and invoke builds one and runs invokeSuspend at once,
 * with no suspension point in the body.
 */
package app.home;

import android.content.Context;

public final class ContextLoadCoroutine extends ii.j_2 implements qi.p_2 {
    public final Context context;

    public ContextLoadCoroutine(Context context, gi.f_2 continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        return new ContextLoadCoroutine(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((ContextLoadCoroutine) create((bj.c0_2) obj, (gi.f_2) completion)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        return bj.AppHelpers.W(this.context);
    }
}
