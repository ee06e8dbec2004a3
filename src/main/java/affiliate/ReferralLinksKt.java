package affiliate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class ReferralLinksKt {
    public static final Set<String> ALLOWED_HOSTS = SetsKt.setOf(new String[]{"account.brand.example", "brand.example", "www.brand.example"});
    public static final Regex TOKEN_PATTERN = new Regex("^[A-Za-z0-9_]+$");

    public static String extractReferralCode(String input, ReferralCodeMode referralCodeMode) {
        String shortToken = null;
        String token;
        String cleaned = stripInvisibleChars(input);
        if (cleaned == null) {
            return null;
        }
        // The search is case-sensitive; a "://" at index 0, which leaves an empty scheme, is
        // handled as if the text were not a link.
        int schemeEnd = StringsKt.indexOf(cleaned, "://", 0, false);
        if (schemeEnd > 0) {
            String schemePart = cleaned.substring(0, schemeEnd);
            String scheme = schemePart.toLowerCase(Locale.ROOT);
            String rest = cleaned.substring(schemeEnd + 3);
            // cut off query and fragment
            int length = rest.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    i = -1;
                    break;
                }
                char next = rest.charAt(i);
                if (next == '?' || next == '#') {
                    break;
                }
                i++;
            }
            if (i >= 0) {
                rest = rest.substring(0, i);
            }
            int slash = rest.indexOf('/');
            String authority = slash >= 0 ? rest.substring(0, slash) : rest;
            String path = slash >= 0 ? rest.substring(slash + 1) : "";
            String withoutUserInfo = StringsKt.substringAfter(authority, '@', authority);
            String host = StringsKt.substringBefore(withoutUserInfo, ':', withoutUserInfo).toLowerCase(Locale.ROOT);
            List segments = StringsKt.split(path, new char[]{'/'}, false, 0);
            // Empty segments from doubled or trailing slashes are dropped, so "ref//abc/" gives
            // ["ref", "abc"].
            ArrayList arrayList = new ArrayList();
            for (Object obj : segments) {
                if (((String) obj).length() > 0) {
                    arrayList.add(obj);
                }
            }
            if ((scheme.equals("https") || scheme.equals("http")) && ALLOWED_HOSTS.contains(host)) {
                token = (arrayList.size() >= 2 && StringsKt.equals((String) arrayList.get(0), "ref", true)) ? normalizeToken((String) arrayList.get(1)) : null;
            } else if (scheme.equals("secvpn") && host.equals("ref")) {
                String firstSegment = (String) CollectionsKt.getOrNull(arrayList, 0);
                token = firstSegment != null ? normalizeToken(firstSegment) : null;
            } else {
                token = null;
            }
        } else {
            token = null;
        }
        // A link that fits neither form, or whose code fails normalisation, falls through to the
        // prefix and bare-token checks on the whole cleaned text.
        if (token != null) {
            return token;
        }
        // The prefix is matched ignoring case and needs at least one character after it, so
        // "vmpref-abc" gives "ABC". Once the prefix matches, the bare-token check is not tried,
        // even when the rest is rejected.
        if (cleaned.length() > 7 && StringsKt.regionMatches(cleaned, 0, "VMPREF-", 0, 7, true)) {
            String code = cleaned.substring(7);
            return normalizeShortToken(code);
        }
        // In any other mode, text without a link or a prefix yields null.
        if (referralCodeMode == ReferralCodeMode.ALLOW_BARE_TOKEN) {
            shortToken = normalizeShortToken(cleaned);
        }
        return shortToken;
    }

    public static String normalizeToken(String token) {
        // Rejects anything over 64 characters or with characters outside the pattern; an empty
        // string fails the pattern too.
        if (token.length() > 64 || !TOKEN_PATTERN.matches(token)) {
            token = null;
        }
        if (token == null) {
            return null;
        }
        Locale ROOT = Locale.ROOT;
        String upperCase = token.toUpperCase(ROOT);
        return upperCase;
    }

    public static String normalizeShortToken(String token) {
        // Accepts lengths 3 through 30 only, so "AB" and any 31-character code both give null.
        if (3 > token.length() || token.length() >= 31 || !TOKEN_PATTERN.matches(token)) {
            token = null;
        }
        if (token == null) {
            return null;
        }
        Locale ROOT = Locale.ROOT;
        String upperCase = token.toUpperCase(ROOT);
        return upperCase;
    }

    public static String stripInvisibleChars(String input) {
        StringBuilder sb = new StringBuilder();
        if (input != null) {
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                // drop zero-width characters
                if ("\u200b\u200c\u200d\ufeff".indexOf(c) < 0) {
                    sb.append(c);
                }
            }
        }
        String string = sb.toString();
        // Trimming comes after the removal, so zero-width characters next to spaces are trimmed as
        // well. Null input, or input of only whitespace and zero-width characters, returns null.
        String trimmed = StringsKt.trim((CharSequence) string).toString();
        if (trimmed == null || trimmed.length() <= 0) {
            return null;
        }
        return trimmed;
    }

    /**
     * The Play install referrer as sent (URL-encoded, "ref%3DABC"), decoded; null when it is not
     * valid encoding.
     */
    public static String decodeReferrer(String referrer) {
        try {
            // URLDecoder also turns '+' into a space; a malformed percent escape throws
            // IllegalArgumentException, which maps to null.
            return java.net.URLDecoder.decode(referrer, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }
}
