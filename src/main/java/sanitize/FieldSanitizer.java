package sanitize;

import kotlin.text.StringsKt;

/** Cleans the free-text fields of a support ticket's context before they are sent. */
public final class FieldSanitizer {
    private FieldSanitizer() {
    }

    /** Trims the value; null, empty and blank values give null. */
    public static String clean(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = StringsKt.trim(value).toString();
        return trimmed.length() == 0 ? null : trimmed;
    }
}
