/*
 * Coroutine body that records when a connection failure happened, in the support_feedback_prefs
 * shared preferences. It keeps the stored timestamp while new failures arrive within ten minutes
 * of it, and replaces it otherwise. On every run it also writes -1 to the failure count. create
 * ignores the scope value, and invoke runs the body at once and returns Unit.
 */
package app.feedback;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ConnectFailureRecorder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ConnectFailureRecorder(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ConnectFailureRecorder(this.context, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ConnectFailureRecorder connectFailureRecorder = (ConnectFailureRecorder) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        connectFailureRecorder.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Set set = FeedbackErrorCodes.suppressedCodes;
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // Mode 0 is Context.MODE_PRIVATE. The application context is used so the preferences are
        // the same whichever context was captured.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("support_feedback_prefs", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        long longValue = ((Number) TimeMillisSupplier.CLOCK.invoke()).longValue();
        Long l = sharedPreferences.contains("feedback_connect_failure_at")
                ? Long.valueOf(sharedPreferences.getLong("feedback_connect_failure_at", 0L))
                : null;
        // The window is 600,000 ms. With a stored value of 1,000,000, a failure at 1,300,000 keeps
        // it and one at 1,700,000 replaces it. A clock reading earlier than the stored value, or
        // no stored value, also replaces it.
        if (l == null || longValue < l.longValue() || longValue - l.longValue() > 10 * 60 * 1000) {
            sharedPreferences.edit().putLong("feedback_connect_failure_at", longValue).apply();
        }
        // Written unconditionally, whether or not the timestamp above changed.
        sharedPreferences.edit().putInt("feedback_connect_failure_count", -1).apply();
        return Unit.INSTANCE;
    }
}
