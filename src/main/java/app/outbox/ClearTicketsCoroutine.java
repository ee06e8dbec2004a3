package app.outbox;

/** Coroutine body that hands one ticket id to the uploader's cancel. */
public final class ClearTicketsCoroutine extends ii.j_2 implements qi.p_2 {
    public final OutboxSyncManager owner;
    public final String ticketId;
    public ClearTicketsCoroutine(OutboxSyncManager outboxSyncManager, String str, gi.f_2 continuation) {
        super(2, continuation);
        this.owner = outboxSyncManager;
        this.ticketId = str;
    }
    @Override public final gi.f_2 create(Object obj, gi.f_2 continuation) {
        // Each invocation gets a fresh instance carrying the same owner and ticket id.
        return new ClearTicketsCoroutine(this.owner, this.ticketId, continuation);
    }
    /**
     * Runs the body at once and always returns the unit value, whatever invokeSuspend returns.
     */
    @Override public final Object invoke(Object obj, Object obj2) {
        ClearTicketsCoroutine coroutine = (ClearTicketsCoroutine) create((bj.c0_2) obj, (gi.f_2) obj2);
        ci.n_2 unit = ci.n_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }
    @Override public final Object invokeSuspend(Object obj) {
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(obj);
        // Cancels without suspending, so the body completes in a single step.
        this.owner.uploader.cancel(this.ticketId);
        return ci.n_2.a;
    }
}
