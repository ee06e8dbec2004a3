/*
 * Sends labelled tasks to one shared single-thread executor, so submitted tasks run one at a time
 * in submission order.
 */
package app.vpn;

import android.util.Log;

import app.auth.ui.ActionRunnable;
import app.shared.NamedThreadFactory;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on a single background thread; rejected tasks are logged and dropped. */
public abstract class TaskExecutor {
    public static final ExecutorService executor;

    public static void runOnExecutor(String label, Function0 task) {
        ExecutorService executor2 = executor;
        Object failMark1;
        try {
            // Any Throwable from execute is caught and turned into a Result failure instead of
            // propagating, so the caller never sees a rejection.
            executor2.execute(new ActionRunnable(task, 3));
            failMark1 = Unit.INSTANCE;
        } catch (Throwable e) {
            failMark1 = ResultKt.createFailure(e);
        }
        // Only a failure yields a non-null exception; the error log names the label and exception
        // class, and the task is not retried.
        Throwable it = failMark1 instanceof Result.Failure ? ((Result.Failure) failMark1).exception : null;
        if (it != null) {
             Log.e("XrayVpnService", "[VMP][ConnectFlow] XrayService: executor REJECTED '" + label + "' (" + it.getClass().getSimpleName() + ") — task dropped");
        }
    }

    static {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));
        executor = newSingleThreadExecutor;
    }
}
