package de.blinkt.openvpn.activities;

import android.content.SharedPreferences;

import com.google.android.gms.internal.measurement.o4_2;

import basics.UnitValue;
import continuation.ContinuationHandle;
import app.core.AnalyticsLogger;
import coroutine.SuspendBody;
import lambdas.Lambda2;
import scope.WorkScope;
import suspension.SuspendState;

/**
 * Logs first_open once per app data. A flag in analytics_prefs records the first open, so later
 * runs skip the event.
 */
public final class FirstOpenCoroutine extends SuspendBody implements Lambda2 {
    public final MainActivity activity;

    public FirstOpenCoroutine(MainActivity mainActivity, ContinuationHandle continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final ContinuationHandle create(Object obj, ContinuationHandle continuation) {
        return new FirstOpenCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the scope and runs it straight through; the result is always
        // Unit.
        FirstOpenCoroutine firstOpenCoroutine = (FirstOpenCoroutine) create((WorkScope) obj, (ContinuationHandle) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        firstOpenCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        o4_2.x(obj);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("analytics_prefs", 0);
        // The flag defaults to false, so a missing key counts as a first open.
        if (!sharedPreferences.getBoolean("has_opened_before", false)) {
            AnalyticsLogger.logEvent("first_open", null);
            // apply() writes to disk in the background. If the process dies before the write
            // lands, the event can be logged again on the next launch.
            sharedPreferences.edit().putBoolean("has_opened_before", true).apply();
        }
        return UnitValue.INSTANCE;
    }
}
