package uf;


import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import bi.Result;

import util.AppLog;




import io.securevpn.android.R;
import kotlin.ResultKt;


public final class SupportChannelSetup extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object scope;
    public final Application application;

    public SupportChannelSetup(Application application, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object scope, kotlin.coroutines.Continuation completion) {
        SupportChannelSetup supportChannelSetup = new SupportChannelSetup(this.application, completion);
        supportChannelSetup.scope = scope;
        return supportChannelSetup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SupportChannelSetup supportChannelSetup = (SupportChannelSetup) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        supportChannelSetup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        Context context = this.application;
        Object outcome;
        try {
            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            if (systemService != null) {
                NotificationChannel ch = new NotificationChannel("support", context.getString(R.string.support_push_channel_name), 4);
                ch.setDescription(context.getString(R.string.support_push_channel_description));
                ch.setShowBadge(true);
                systemService.createNotificationChannel(ch);
            }
            outcome = unit;
        } catch (Throwable th) {
            outcome = ResultKt.createFailure(th);
        }
        Throwable failure = Result.a(outcome);
        if (failure != null) {
            AppLog.d("push channel failed (", failure.getClass().getSimpleName(), ")", "msg");
        }
        return unit;
    }
}
