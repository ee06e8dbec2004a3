package app.redact;

import java.util.regex.Pattern;

import ri.Intrinsics;

public abstract class LogRedactor {

    public static void log(String message) {

        Intrinsics.j("message", message);
    }

    public static final int DEFAULT_LEVEL = 0;

    static {
        // Compiled once at class load. A malformed pattern fails here, not at first use.
        Intrinsics.i("compile(...)", Pattern.compile("(\"(?:password|accessToken|refreshToken|token)\"\\s*:\\s*)\"(?:\\\\.|[^\"\\\\])*\""));
    }

}
