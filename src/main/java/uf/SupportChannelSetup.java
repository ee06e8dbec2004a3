/*
 * Coroutine body that creates the "support" notification channel on the application context, with
 * a localized name and description and badges shown. create copies the lambda with a scope and
 * continuation, and invoke runs create and then invokeSuspend directly. invokeSuspend finishes in
 * one pass without suspending. A throwable from channel creation is caught and only reported, so
 * the coroutine returns Unit on every path.
 */
package uf;

import aj.CoroutineScope;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import bi.Result;
import bi.Unit;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

import fi.Continuation;

import coroutines.CoroutineSingletons;

import hi.SuspendLambda;

import io.securevpn.android.R;

import pi.Function2;

public final class SupportChannelSetup extends SuspendLambda implements Function2 {
    /**
     * Set by create from its first argument; invokeSuspend reads it back as a CoroutineScope.
     */
    public Object scope;
    public final Application application;

    public SupportChannelSetup(Application application, Continuation continuation) {
        super(2, continuation);
        this.application = application;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        SupportChannelSetup supportChannelSetup = new SupportChannelSetup(this.application, completion);
        supportChannelSetup.scope = scope;
        return supportChannelSetup;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SupportChannelSetup supportChannelSetup = (SupportChannelSetup) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        supportChannelSetup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        o4_2.x(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Context context = this.application;
        Object outcome;
        try {
            NotificationManager systemService = context.getSystemService(NotificationManager.class);
            // With no NotificationManager nothing is created, and the run still ends with the
            // success outcome.
            if (systemService != null) {
                // Creating a channel with an id that already exists updates that channel rather
                // than adding a second one, so repeated runs are harmless.
                NotificationChannel ch = new NotificationChannel("support", context.getString(R.string.support_push_channel_name), 4);
                ch.setDescription(context.getString(R.string.support_push_channel_description));
                ch.setShowBadge(true);
                systemService.createNotificationChannel(ch);
            }
            outcome = unit;
        } catch (Throwable th) {
            outcome = o4_2.f(th);
        }
        // Result.a receives the outcome: unit from the try, or o4_2.f of the throwable from the
        // catch. When it yields a throwable, only that throwable's simple class name goes to
        // y3_2.o, not its message.
        Throwable failure = Result.a(outcome);
        if (failure != null) {
            y3_2.o("push channel failed (", failure.getClass().getSimpleName(), ")", "msg");
        }
        return unit;
    }
}
