package app.support5;

/**
 * Restores the stored UTC day of the last rate-limit refusal into the manager, then schedules the
 * day refresh.
 */
public final class DailyLimitLambda extends ii.j_2 implements qi.p_2 {
    public final SupportTicketManager manager;
    public Object result;

    public DailyLimitLambda(SupportTicketManager supportTicketManager, gi.f_2 continuation) {
        this.manager = supportTicketManager;
        super(2, continuation);
    }

    @Override
    public final gi.f_2 create(Object object, gi.f_2 continuation) {
        DailyLimitLambda lambda = new DailyLimitLambda(this.manager, continuation);
        lambda.result = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((DailyLimitLambda)this.create((bj.c0_2)object, (gi.f_2)object2)).invokeSuspend(ci.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object stored;
        hi.a_2 coroutineSingletons = hi.a_2.COROUTINE_SUSPENDED;
        ri.w_2.z(object);
        bj.c0_2 coroutineScope = (bj.c0_2)this.result;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            // The day is an epoch-day number, written by PendingTicketsLambda as epoch
            // milliseconds divided by 86,400,000.
            long l = supportTicketManager.preferences.get().getLong("daily_limit_utc_day", Long.MIN_VALUE);
            stored = l;
            // Long.MIN_VALUE marks a day that was never stored
            if (l == Long.MIN_VALUE) {
                stored = null;
            }
        }
        catch (Throwable throwable) {
            // A failed read leaves dailyLimitDay null, the same as a day that was never stored.
            stored = ri.w_2.g(throwable);
        }
        supportTicketManager.dailyLimitDay = (Long)(!(stored instanceof ci.h) ? stored : null);
        // The refresh is scheduled even when no day is stored.
        this.manager.scheduleDayRefresh();
        return ci.n_2.a;
    }
}
