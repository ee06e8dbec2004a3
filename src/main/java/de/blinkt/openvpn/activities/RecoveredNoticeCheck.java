/*
 * A coroutine body run from MainActivity. It checks a flag in the "vmp_account_deletion"
 * preferences file through the application context and returns the answer as a Boolean.
 */
package de.blinkt.openvpn.activities;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.ResultKt;


// Reads and clears the one-shot "account recovered" notice flag.
public final class RecoveredNoticeCheck extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;

    public RecoveredNoticeCheck(MainActivity mainActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new RecoveredNoticeCheck(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RecoveredNoticeCheck) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Context context = this.activity;
        Context applicationContext = context.getApplicationContext();
        boolean recovered = false;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("vmp_account_deletion", 0);
        // A missing key reads as false, so a flag that was never set gives false.
        if (sharedPreferences.getBoolean("recovered_notice", false)) {
            // The key is removed rather than set to false. apply updates the in-memory copy at
            // once and writes to disk later, so a second call right away already reads false.
            sharedPreferences.edit().remove("recovered_notice").apply();
            recovered = true;
        }
        // The result is boxed to a Boolean object.
        return recovered;
    }
}
