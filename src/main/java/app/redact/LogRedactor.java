/*
 * Accepts log messages, checks that each is non-null and then discards it; the static block
 * compiles a pattern for quoted JSON password and token values and only null-checks the result.
 */
package app.redact;

import java.util.regex.Pattern;


public abstract class LogRedactor {

    public static void log(String message) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
    }

    public static void logMessage(String message) {
        log(message);
    }

    public static final int DEFAULT_LEVEL = 0;

    static {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(Pattern.compile("(\"(?:password|accessToken|refreshToken|token)\"\\s*:\\s*)\"(?:\\\\.|[^\"\\\\])*\""), "compile(...)");
    }

}
