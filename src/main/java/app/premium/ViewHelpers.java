package app.premium;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.error.AppError;
import util.AppLog;

public abstract class ViewHelpers {
    /**
     * Only errors flagged as client bugs are logged, and any Throwable from Crashlytics is caught
     * so logging does not throw to the caller.
     */
    public static void reportClientBug(String at, AppError error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        if (error.isClientBug()) {
            String line = "client bug at " + at + ": " + describeError(error);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(line, "line");
            try {
                FirebaseCrashlytics.getInstance().log("[Support] " + line);
            } catch (Throwable th) {
                kotlin.ResultKt.createFailure(th);
            }
        }
    }

    /**
     * Simple class name followed by the formatted code. Nothing is appended when the code or its
     * formatted form is null.
     */
    public static String describeError(AppError error) {
        String cause;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        String m = error.getClass().getSimpleName();
        Number i = error.getCode();
        if (i == null || (cause = AppLog.prefix(i.intValue(), "_")) == null) {
            cause = "";
        }
        return m + cause;
    }

}
