/*
 * Normalizes raw email input and sorts it into one of three ClockSource results: EmptyEmail,
 * MessageEntry for any rejected input, or a ValidEmail carrying the normalized text.
 */
package support.compose.coroutines;

import helpers.MathUtils;

import app.regex.Dispatcher;
import app.regex.TextFunctions;

import java.util.Locale;

public abstract class EmailAddresses {
    public static final Dispatcher EMAIL_PATTERN = new Dispatcher("^[a-z0-9._%+'-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,63}$");
    public static final Dispatcher INVISIBLE_CHARS = new Dispatcher("[\\u200B-\\u200D\\u2060\\uFEFF\\u00AD]");

    // Strips invisible characters, trims and lower-cases the address.
    public static String normalize(String str) {
        String trimmed = TextFunctions.trim(INVISIBLE_CHARS.replace(str, "")).toString();
        Locale locale = Locale.ROOT;
        return MathUtils.lowerCase(locale, "ROOT", trimmed, locale, "toLowerCase(...)");
    }

    public static ClockSource validate(String str) {
        String normalized = normalize(str);
        if (normalized.length() == 0) {
            return EmptyEmail.INSTANCE;
        }
        if (normalized.length() > 254 || !EMAIL_PATTERN.matches(normalized)) {
            return MessageEntry.INSTANCE;
        }
        String domain = TextFunctions.substringAfter('@', normalized, normalized);
        if (TextFunctions.isBlank(domain) || TextFunctions.startsWith(domain, '.') || TextFunctions.contains(domain, "..", false)) {
            return MessageEntry.INSTANCE;
        }
        return new ValidEmail(normalized);
    }
}
