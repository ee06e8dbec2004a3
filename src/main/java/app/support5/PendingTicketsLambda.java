/*
 * Reacts to a batch of send outcomes keyed by string. Keys refused with TooManyRequests are added
 * to the manager's refreshLock set. If at least one key is new there, today's UTC day number is
 * recorded as the daily-limit day, in memory and in preferences, and then a day refresh is
 * scheduled.
 */
package app.support5;

import app.support4.TooManyRequests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PendingTicketsLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SupportTicketManager manager;
    public Object result;

    public PendingTicketsLambda(SupportTicketManager supportTicketManager, Continuation continuation) {
        super(2, continuation);
        this.manager = supportTicketManager;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        PendingTicketsLambda lambda = new PendingTicketsLambda(this.manager, continuation);
        lambda.result = object;
        return lambda;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((PendingTicketsLambda)this.create((Map)object, (Continuation)object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(object);
        Map outcomes = (Map)this.result;
        // keep only the sends that were refused for hitting the rate limit
        LinkedHashMap refused = new LinkedHashMap();
        // The input map is left unchanged; refused copies the matching entries in the input's
        // iteration order.
        for (Map.Entry entry : (Set<Map.Entry>)outcomes.entrySet()) {
            SendOutcome value = (SendOutcome)entry.getValue();
            if (value instanceof Refused && ((Refused)value).error instanceof TooManyRequests) {
                refused.put(entry.getKey(), entry.getValue());
            }
        }
        SupportTicketManager supportTicketManager = this.manager;
        ArrayList added = new ArrayList();
        for (Object key : refused.keySet()) {
            String string = (String)key;
            boolean bl;
            // refreshLock is both the monitor and the set itself. add returns false for a key that
            // is already present, so repeat refusals of the same key do not count as new.
            synchronized (supportTicketManager.refreshLock) {
                bl = supportTicketManager.refreshLock.add(string);
            }
            if (bl) {
                added.add(key);
            }
        }
        // Nothing is stored when no key was refused or when every refused key was already tracked.
        if (!added.isEmpty()) {
            SupportTicketManager ticketManager = this.manager;
            // floorDiv by 86400000 ms per day gives whole days since the epoch, rounded down:
            // 172800000 gives 2, and -1 gives -1 rather than 0.
            long l = Math.floorDiv(((Number)ticketManager.clock.invoke()).longValue(), 86400000L);
            ticketManager.dailyLimitDay = l;
            try {
                ticketManager.preferences.getPreferences().edit().putLong("daily_limit_utc_day", l).apply();
            }
            catch (Throwable throwable) {
                // A failed preferences write is dropped; the in-memory day set above still
                // applies, and the refresh is still scheduled.
                ResultKt.createFailure(throwable);
            }
            ticketManager.scheduleDayRefresh();
        }
        return Unit.INSTANCE;
    }
}
