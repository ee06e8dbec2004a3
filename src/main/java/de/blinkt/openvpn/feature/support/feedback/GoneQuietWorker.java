/*
 * Runs as background work that shows the gone-quiet notification through SupportKt. Any throwable
 * is turned into a failure value and only its class name is logged, never its message. The worker
 * always returns success, so a failed notification leaves a log line and never makes the run
 * count as failed.
 */
package de.blinkt.openvpn.feature.support.feedback;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import kotlin.coroutines.Continuation;
import androidx.work.ListenableWorker;
import app.support2.SupportKt;

import util.AppLog;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class GoneQuietWorker extends CoroutineWorker {
    public GoneQuietWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        Intrinsics.checkNotNullParameter(context, "appContext");
        Intrinsics.checkNotNullParameter(workerParameters, "params");
    }

    @Override
    public final Object doWork(Continuation continuation) {
        Object result;
        try {
            Context context = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            SupportKt.showGoneQuietNotification(context);
            result = kotlin.Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        if (error != null) {
            String simpleName = error.getClass().getSimpleName();
            AppLog.d("feedback: reminder failed (", simpleName, ")", "msg");
        }
        return ListenableWorker.Result.success();
    }
}
