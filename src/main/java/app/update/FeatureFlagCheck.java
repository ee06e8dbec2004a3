package app.update;

import android.content.Context;



import de.blinkt.openvpn.utils.update.AppUpdateActivity;






/**
 * Runs an update check tagged "update_screen" and returns its Boolean result.
 */
public final class FeatureFlagCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final AppUpdateActivity $activity;

    public FeatureFlagCheck(AppUpdateActivity appUpdateActivity, kotlin.coroutines.Continuation<? super FeatureFlagCheck> continuation) {
        super(2, continuation);
        this.$activity = appUpdateActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new FeatureFlagCheck(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FeatureFlagCheck) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The application context is passed so the check does not hold a reference to the
        // activity.
        Context applicationContext = this.$activity.getApplicationContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return Boolean.valueOf(AppUpdateNotifier.checkForUpdate(applicationContext, "update_screen", false));
    }
}
