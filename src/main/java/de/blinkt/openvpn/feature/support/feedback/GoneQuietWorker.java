/*
 * Runs as background work that shows the gone-quiet notification through SupportKt. Any throwable
 * is turned into a failure value and only its class name is logged, never its message. The worker
 * always returns SuccessResult, so a failed notification leaves a log line and never makes the run
 * count as failed.
 */
package de.blinkt.openvpn.feature.support.feedback;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.continuations.SuspendContinuation;
import app.core.Failure;
import app.core.Unit;
import app.stdlib.NullChecks;
import app.support2.SupportKt;
import app.trigger.SuccessResult;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.gms.internal.measurement.y3_2;

public final class GoneQuietWorker extends CoroutineWorker {
    public GoneQuietWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        NullChecks.requireParameter("appContext", context);
        NullChecks.requireParameter("params", workerParameters);
    }

    @Override
    public final Object c(SuspendContinuation continuation) {
        Object result;
        try {
            Context context = this.a_3;
            NullChecks.requireValue("getApplicationContext(...)", context);
            SupportKt.showGoneQuietNotification(context);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = o4_2.f(th);
        }
        Throwable error = Failure.exceptionOrNull(result);
        if (error != null) {
            String simpleName = error.getClass().getSimpleName();
            y3_2.o("feedback: reminder failed (", simpleName, ")", "msg");
        }
        return new SuccessResult();
    }
}
