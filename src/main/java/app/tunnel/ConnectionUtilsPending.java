// Members of ConnectionUtils that wait: the worker pool (app.trigger.NamedThreadFactory), the
// client-bug report and error description (errors.ClientError, text.Formatting), closeQuietly
// (y1.h) use classes that are still left out.
// They go back, unchanged, into ConnectionUtils when those come in.
package app.tunnel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import app.trigger.NamedThreadFactory;
import errors.ClientError;
import text.Formatting;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

    public static final ExecutorService createExecutor(boolean factoryOption) {
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(factoryOption);
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // The pool size is cores minus one, capped at 4 and floored at 2: 8 cores gives min(7, 4)
        // = 4, and 2 cores gives min(1, 4) = 1, which is raised to 2.
        int min = Math.min(availableProcessors - 1, 4);
        int max = Math.max(2, min);
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(max, namedThreadFactory);
        Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(\n    \u2026)),\n        factory\n    )");
        return newFixedThreadPool;
    }

    public static void reportClientBug(String location, ClientError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Only errors flagged as bugs reach Crashlytics; all other errors pass through with no
        // effect here.
        if (error.isBug()) {
            String line = "client bug at " + location + ": " + describeError(error);
            Intrinsics.checkNotNullParameter(line, "line");
            try {
                // Catching Throwable keeps a failing Crashlytics call from propagating into the
                // caller's error path.
                FirebaseCrashlytics.getInstance().log(("[Support] ") + line);
            } catch (Throwable throwable) {
                ResultKt.createFailure(throwable);
            }
        }
    }

    public static void closeQuietly(y1.h resource) {
        if (resource != null) {
            try {
                // A null resource is skipped and only IOException from close is swallowed; other
                // exceptions still propagate.
                resource.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String describeError(ClientError error) {
        Intrinsics.checkNotNullParameter(error, "error");
        String simpleName = error.getClass().getSimpleName();
        Number code = error.getCode();
        String formatWithSuffix;
        // A missing code and a null formatter result both leave the suffix empty, so an error
        // class named Timeout with no code yields just "Timeout".
        if (code == null || (formatWithSuffix = Formatting.formatWithSuffix(code.intValue(), "_")) == null) {
            formatWithSuffix = "";
        }
        return simpleName.concat(formatWithSuffix);
    }
