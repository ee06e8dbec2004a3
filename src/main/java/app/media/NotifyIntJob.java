package app.media;

/**
 * Passes the stored int to callback, boxed as an Integer, each time the job runs. create copies
 * callback and value into a fresh job.
 */
public final class NotifyIntJob extends ii.j_2 implements qi.p_2 {
    public final qi.l_2 callback;
    public final int value;

    public NotifyIntJob(qi.l_2 callback, int value, gi.f_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((NotifyIntJob) create(coroutineScope, (gi.f_2) continuation)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final gi.f_2 create(Object data, gi.f_2 continuation) {
        return new NotifyIntJob(this.callback, this.value, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        hi.a_2 suspended = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        this.callback.invoke(new Integer(this.value));
        return ci.n_2.a;
    }
}
