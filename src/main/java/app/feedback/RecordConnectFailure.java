/*
 * Records a connection failure in the support_feedback_prefs shared preferences, keeping a
 * 10-minute window that starts at the failure that opened it. The window start is stored under
 * feedback_connect_failure_at and is read back with the time from ClockNowMillisRef. create makes
 * a fresh instance for each run, and invoke executes it once synchronously and returns Unit.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RecordConnectFailure extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public RecordConnectFailure(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new RecordConnectFailure(context, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RecordConnectFailure task = (RecordConnectFailure) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // ResultKt.throwOnFailure rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        Object silentKeys = SilentFeedbackKeys.SILENT_KEYS;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // Mode 0 is Context.MODE_PRIVATE. Going through the application context reaches the same
        // preference file whichever context was passed in.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("support_feedback_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(prefs, "getSharedPreferences(...)");
        long now = ((Number) ClockNowMillisRef.INSTANCE.invoke()).longValue();
        Long openedAt;
        // contains is checked first because getLong needs a default, and a missing key must read
        // as null rather than 0.
        if (prefs.contains("feedback_connect_failure_at")) {
            openedAt = prefs.getLong("feedback_connect_failure_at", 0L);
        } else {
            openedAt = null;
        }
        // Start a new failure window when none is open, the clock went back, or 10 minutes have passed.
        if (openedAt == null || now < openedAt || now - openedAt > 600000L) {
            // Example: a window opened at 1,000,000 is kept for a failure at 1,600,000 (gap
            // exactly 600,000 ms) and replaced at 1,600,001. A failure at 999,999 also replaces it
            // because now is earlier than the stored start.
            prefs.edit().putLong("feedback_connect_failure_at", now).apply();
        }
        // Written on every call, whether or not the window start was replaced above.
        prefs.edit().putInt("feedback_connect_failure_count", -1).apply();
        return Unit.INSTANCE;
    }
}
