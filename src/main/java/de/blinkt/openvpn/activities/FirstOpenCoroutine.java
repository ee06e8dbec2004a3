/*
 * Coroutine body that logs a one-time first_open analytics event. It uses the has_opened_before
 * flag in the analytics_prefs SharedPreferences to remember that the event was already sent.
 * invoke builds a fresh instance through create, runs invokeSuspend once and returns Unit, and the
 * body has no suspension points.
 */
package de.blinkt.openvpn.activities;

import android.content.SharedPreferences;


import app.shared.Analytics;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class FirstOpenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public FirstOpenCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FirstOpenCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FirstOpenCoroutine firstOpenCoroutine = (FirstOpenCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        firstOpenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("analytics_prefs", 0);
        if (!sharedPreferences.getBoolean("has_opened_before", false)) {
            Analytics.logEvent("first_open", null);
            // The flag is set only after the event is logged. If the process dies between these
            // two steps, the event is sent again on the next start.
            sharedPreferences.edit().putBoolean("has_opened_before", true).apply();
        }
        return Unit.INSTANCE;
    }
}
