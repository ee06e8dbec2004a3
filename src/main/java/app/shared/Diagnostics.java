package app.shared;


/**
 * Both methods reject a null message and record nothing else.
 */
public final class Diagnostics {
    public static void logMessage(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
    }

    public static void logTrace(String msg) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
    }

    public static void info(String msg) {
        logMessage(msg);
    }

    public static void warn(String msg) {
        logMessage(msg);
    }

    /** The same record through an instance (the splash exit's log, SplashLogKt). */
    public void a(String msg) {
        logMessage(msg);
    }

    /** The same record through an instance (AutoConnectFragment's debugLog). */
    public void i(String msg) {
        logMessage(msg);
    }
}
