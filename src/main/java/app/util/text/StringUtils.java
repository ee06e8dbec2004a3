package app.util.text;

import kotlin.text.StringsKt;

/** The text helpers that the split-tunnel apps screen calls, over Kotlin's StringsKt. */
public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }
}
