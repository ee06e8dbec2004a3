package app.push;

import kotlin.Triple;
import kotlin.text.StringsKt;

/**
 * Ticket-ID allowlist. After trimming, empty, oversize, or odd-character IDs
 * are treated as absent.
 */
public abstract class TicketIdValidator {
    /**
     * 1 to 64 characters, each an ASCII letter, a digit, '_' or '-'.
     */
    public static final kotlin.text.Regex ticketIdPattern = new kotlin.text.Regex("^[A-Za-z0-9_-]{1,64}$");

    public static String sanitize(String value) {
        if (value != null) {
            // The value is trimmed before matching, so " ab-1 " yields "ab-1".
            String trimmed = StringsKt.trim(value).toString();
            if (trimmed != null && ticketIdPattern.matches(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }
}
