package app.update;

import android.content.Context;

import bj.CoroutineScope;

import ci.Unit;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import gi.Continuation;

import coroutines.internal.CoroutineSingletons;

import ii.SuspendLambda;

import qi.Function2;

import ri.Intrinsics;
import ri.ResultKt;

/**
 * Runs an update check tagged "update_screen" and returns its Boolean result.
 */
public final class FeatureFlagCheck extends SuspendLambda implements Function2 {
    public final AppUpdateActivity $activity;

    public FeatureFlagCheck(AppUpdateActivity appUpdateActivity, Continuation<? super FeatureFlagCheck> continuation) {
        super(2, continuation);
        this.$activity = appUpdateActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeatureFlagCheck(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeatureFlagCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.z(obj);
        // The application context is passed so the check does not hold a reference to the
        // activity.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.i("getApplicationContext(...)", applicationContext);
        return Boolean.valueOf(AppUpdateNotifier.checkForUpdate(applicationContext, "update_screen", false));
    }
}
