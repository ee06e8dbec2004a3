/*
 * Registers the support push notification channel in a coroutine body that never suspends: invoke
 * builds a fresh instance through create and runs invokeSuspend with Unit. The channel is created
 * only when the NotificationManager service is available, with a localized name and description
 * and badges on. Any exception is caught and logged by class name, and the body always completes
 * with Unit.
 */
package app.startup;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import continuations.Continuation;

import core.Result;
import core.Unit;

import coroutines.CoroutineScope;

import diagnostics.DiagnosticLog;

import functions.Function2;

import io.securevpn.android.R;

import lambdas.SuspendLambda;

import ri.ResultKt;

public final class SupportChannelSetup extends SuspendLambda implements Function2 {
    public Object scope;

    public final Application application;

    /**
     * Arity 2 matches the scope and completion arguments that invoke passes on to create.
     */
    public SupportChannelSetup(Application application, Continuation completion) {
        super(2, completion);
        this.application = application;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        SupportChannelSetup setup = new SupportChannelSetup(application, completion);
        setup.scope = value;
        return setup;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The value from invokeSuspend is ignored and Unit returned, because the body has no
        // suspension point.
        SupportChannelSetup setup = (SupportChannelSetup) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        setup.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        // Rethrows if the coroutine was resumed with a failure, so no channel work starts in that
        // case.
        ResultKt.throwOnFailure(result);
        Context context = application;
        Object outcome;
        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // A repeated call with the same "support" id goes to the same platform channel
                // rather than a second one.
                NotificationChannel channel = new NotificationChannel("support",
                        context.getString(R.string.support_push_channel_name), 4);
                channel.setDescription(context.getString(R.string.support_push_channel_description));
                channel.setShowBadge(true);
                notificationManager.createNotificationChannel(channel);
            }
            outcome = unit;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }

        Throwable failure = Result.exceptionOrNull(outcome);
        if (failure != null) {
            DiagnosticLog.log("push channel failed (", failure.getClass().getSimpleName(), ")", "msg");
        }

        return unit;
    }
}
