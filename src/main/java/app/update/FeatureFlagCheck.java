/*
 * Coroutine body that runs an update check for the update screen: it passes the activity's
 * application context to AppUpdateNotifier.checkForUpdate with the tag "update_screen" and false,
 * then returns whatever that call returns. create copies the captured activity into a new instance
 * for each continuation, and invoke builds one and runs it straight through.
 */
package app.update;

import android.content.Context;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import de.blinkt.openvpn.utils.update.AppUpdateActivity;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class FeatureFlagCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppUpdateActivity $activity;

    public FeatureFlagCheck(AppUpdateActivity appUpdateActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = appUpdateActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeatureFlagCheck(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeatureFlagCheck) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result handed in on resume is rethrown here, before any work is done.
        ResultKt.throwOnFailure(obj);
        // The application context is passed on rather than the activity, so the check holds a
        // context that outlives the screen.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return AppUpdateNotifier.checkForUpdate(applicationContext, "update_screen", false);
    }
}
