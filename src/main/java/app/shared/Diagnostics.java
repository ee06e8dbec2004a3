package app.shared;

import ri.Intrinsics;

/**
 * Both methods reject a null message and record nothing else.
 */
public final class Diagnostics {
    public static void logMessage(String msg) {
        Intrinsics.checkNotNullParameter("msg", msg);
    }

    public static void logTrace(String msg) {
        Intrinsics.checkNotNullParameter("msg", msg);
    }
}
