package app.update;

import android.content.Context;


import de.blinkt.openvpn.utils.update.AppUpdateActivity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Coroutine body that runs the prompt check for the update screen. It is tagged "update_screen"
 * and passes false, where the alarm path passes true.
 */
public final class UpdateScreenTask extends SuspendLambda implements Function2 {
    public final AppUpdateActivity $activity;

    public UpdateScreenTask(AppUpdateActivity appUpdateActivity, Continuation continuation) {
        super(2, continuation);
        this.$activity = appUpdateActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateScreenTask(this.$activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateScreenTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Passes the application context, so the check does not hold the activity.
        Context applicationContext = this.$activity.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return CheckPromptBlock.check(applicationContext, "update_screen", false);
    }
}
