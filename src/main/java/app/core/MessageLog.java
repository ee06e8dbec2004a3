/*
 * Both methods only reject a null message; nothing else is done with it.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MessageLog {
    public static void logMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "msg");
    }

    public static void logInfoMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "msg");
    }
}
