/*
 * Normalizes an address by removing what INVISIBLE_CHARS_REGEX matches and passing it through
 * AppLog.lowerCase with Locale.ROOT, then sorts it into AttachUiUpdate when nothing is left,
 * ValidEmail when every check passes, or Outcome otherwise.
 */
package app.support.compose;

import strings.AppLog;

import java.util.Locale;

/** Normalizes and validates contact email addresses. */
public abstract class EmailValidator {
    public static final zi.h EMAIL_REGEX = new zi.h("^[a-z0-9._%+'-]+@[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,63}$");
    public static final zi.h INVISIBLE_CHARS_REGEX = new zi.h("[\\u200B-\\u200D\\u2060\\uFEFF\\u00AD]");

    public static String normalize(String email) {
        String obj = zi.k_2.D0(INVISIBLE_CHARS_REGEX.c(email, "")).toString();
        Locale locale = Locale.ROOT;
        return AppLog.lowerCase(locale, "ROOT", obj, locale, "toLowerCase(...)");
    }

    public static EmailResult validate(String raw) {
        String normalized = normalize(raw);

        if (normalized.length() == 0) {
            return AttachUiUpdate.instance;
        }
        // Length is tested first, so a 255-character address returns Outcome.instance without
        // running the regex.
        if (normalized.length() <= 254 && EMAIL_REGEX.b(normalized)) {
            String domain = zi.k_2.z0('@', normalized, normalized);
            // The value zi.k_2.z0 takes from the address at '@' must also pass three further
            // checks before ValidEmail is returned.
            if (!zi.k_2.u0(domain) && !zi.k_2.b0(domain, '.') && !zi.k_2.Y(domain, "..", false)) {
                return new ValidEmail(normalized);
            }
        }
        return Outcome.instance;
    }
}
