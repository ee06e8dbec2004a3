/*
 * Restores the stored daily-limit day into the SupportTicketManager and then asks it to schedule
 * its day refresh. create copies the lambda for a new scope and invoke runs that copy at once.
 * invokeSuspend does the whole job in one pass without suspending and returns Unit.
 */
package app.support5;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DailyLimitLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SupportTicketManager manager;
    public Object result;

    public DailyLimitLambda(SupportTicketManager supportTicketManager, Continuation continuation) {
        super(2, continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        DailyLimitLambda lambda = new DailyLimitLambda(this.manager, continuation);
        lambda.result = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((DailyLimitLambda)this.create((CoroutineScope)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        Object stored;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in on resumption is rethrown here, before any preferences are read.
        ResultKt.throwOnFailure(object);
        CoroutineScope coroutineScope = (CoroutineScope)this.result;
        SupportTicketManager supportTicketManager = this.manager;
        try {
            long l = supportTicketManager.preferences.getPreferences().getLong("daily_limit_utc_day", Long.MIN_VALUE);
            stored = l;
            // Long.MIN_VALUE marks a day that was never stored
            if (l == Long.MIN_VALUE) {
                stored = null;
            }
        }
        catch (Throwable throwable) {
            // An error while reading preferences becomes a failure value instead of propagating,
            // so this block never throws.
            stored = ResultKt.createFailure(throwable);
        }
        // A failure and the missing-day sentinel both leave dailyLimitDay null; otherwise it holds
        // the stored day number, such as 19000.
        supportTicketManager.dailyLimitDay = (Long)(!(stored instanceof Result.Failure) ? stored : null);
        // Runs whether or not a day was found, so the refresh is scheduled even when nothing was
        // stored.
        this.manager.scheduleDayRefresh();
        return Unit.INSTANCE;
    }
}
