/*
 * Turns user-supplied text into an upper-case affiliate code, or null when nothing usable is
 * found. parseCode cleans the text with sanitizeInput and then tries to read it as a link. That
 * can be an http or https link to one of AFFILIATE_HOSTS, or a custom-scheme link whose host is
 * ref; the code comes from the path and is checked by normalizeToken. Otherwise it removes a
 * seven-character VMPREF- prefix or, when ParseMode allows, takes the whole text, and checks the
 * result with normalizeCode. Both normalizers use TOKEN_PATTERN and upper-case with Locale.ROOT.
 */
package affiliate;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

import qi.Intrinsics;

import text.TextFormat;

import yi.Regex;

public abstract class AffiliateCodes {

    public static final Set AFFILIATE_HOSTS = ci.b0_2.a0(new String[]{"account.sample.example", "sample.example", "www.sample.example"});
    /**
     * Anchored at both ends, the pattern admits only ASCII letters, digits and underscores, so
     * hyphens, spaces and slashes fail it.
     */
    public static final Regex TOKEN_PATTERN = new Regex("^[A-Za-z0-9_]+$");

    /**
     * Accepts lengths 3 to 30 (3 <= length < 31) that pass TOKEN_PATTERN.b, and anything else
     * gives null. For example, a two-character input gives null, and an accepted abc_1 returns
     * ABC_1.
     */
    public static String normalizeCode(String str) {
        int length = str.length();
        if (!(3 <= length && length < 31) || !TOKEN_PATTERN.b(str)) {
            str = null;
        }
        if (str != null) {
            Locale locale = Locale.ROOT;
            Intrinsics.g("ROOT", locale);
            String upperCase = str.toUpperCase(locale);
            Intrinsics.g("toUpperCase(...)", upperCase);
            return upperCase;
        }
        return null;
    }

    /**
     * Checks segments taken from links. It has no lower length bound and a limit of 64 characters,
     * so a segment too short for normalizeCode can still be returned.
     */
    public static String normalizeToken(String str) {
        if (str.length() > 64 || !TOKEN_PATTERN.b(str)) {
            str = null;
        }
        if (str != null) {
            Locale locale = Locale.ROOT;
            Intrinsics.g("ROOT", locale);
            String upperCase = str.toUpperCase(locale);
            Intrinsics.g("toUpperCase(...)", upperCase);
            return upperCase;
        }
        return null;
    }

    // Removes zero-width characters and trims; blank input gives null.
    public static String sanitizeInput(String str) {
        if (str != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (!yi.k_2.P("\u200b\u200c\u200d\ufeff", ch)) {
                    sb.append(ch);
                }
            }
            String stripped = sb.toString();
            Intrinsics.g("toString(...)", stripped);
            String trimmed = yi.k_2.t0(stripped).toString();
            if (trimmed != null && trimmed.length() > 0) {
                return trimmed;
            }
        }
        return null;
    }

    // Accepts referral links, prefixed codes and, if the mode allows, bare tokens.
    public static String parseCode(String str, ParseMode mode) {
        String scheme;
        String rest;
        String code;
        String input = sanitizeInput(str);
        String candidate = null;
        if (input != null) {
            int schemeEnd = yi.k_2.W(input, "://", 0, false, 6);
            // Only a positive schemeEnd starts link parsing; otherwise code stays null and the
            // prefix and bare-token checks below decide.
            if (schemeEnd > 0) {
                scheme = TextFormat.lowerCase(Locale.ROOT, "ROOT", input.substring(0, schemeEnd), Locale.ROOT, "toLowerCase(...)");
                int i = schemeEnd + 3;
                rest = input.substring(i);
                Intrinsics.g("substring(...)", rest);
                int length = rest.length();
                // cut off query and fragment
                int cut = 0;
                // Cuts rest at the first ? or #, and cut stays -1 when neither occurs; for
                // example, host/ref/ABC?x=1 becomes host/ref/ABC.
                while (true) {
                    if (cut >= length) {
                        cut = -1;
                        break;
                    }
                    char ch = rest.charAt(cut);
                    if (ch == '?' || ch == '#') {
                        break;
                    }
                    cut++;
                }
                if (cut >= 0) {
                    rest = rest.substring(0, cut);
                    Intrinsics.g("substring(...)", rest);
                }
                int slash = yi.k_2.V(rest, '/', 0, 6);
                String authority = slash >= 0 ? rest.substring(0, slash) : rest;
                String path = slash >= 0 ? rest.substring(slash + 1) : "";
                String withoutUser = yi.k_2.m0('@', authority, authority);
                String hostPart = yi.k_2.p0(':', withoutUser, withoutUser);
                Locale locale = Locale.ROOT;
                String host = TextFormat.lowerCase(locale, "ROOT", hostPart, locale, "toLowerCase(...)");
                Iterable segments = yi.k_2.i0(path, new char[]{'/'}, 6);
                ArrayList parts = new ArrayList();
                for (Object obj : segments) {
                    if (((String) obj).length() > 0) {
                        parts.add(obj);
                    }
                }
                if (!scheme.equals("https") && !scheme.equals("http") || !AFFILIATE_HOSTS.contains(host)) {
                    if (!scheme.equals("sampleapp") || !host.equals("ref")) {
                        code = null;
                    } else {
                        String segment = (String) ci.l_2.c0(parts);
                        if (segment != null) {
                            code = normalizeToken(segment);
                        } else {
                            code = null;
                        }
                    }
                } else if (parts.size() >= 2 && yi.t_2.I((String) parts.get(0), "ref")) {
                    // Reached only with at least two non-empty path segments whose first passes
                    // the ref check. The second segment becomes the code, so segments ref and
                    // abc12 give ABC12.
                    code = normalizeToken((String) parts.get(1));
                } else {
                    code = null;
                }
            } else {
                code = null;
            }
            // A code from a link wins. A null code, including a rejected segment, sends the full
            // cleaned input on to the prefix and bare-token checks.
            if (code != null) {
                return code;
            }
            // The length test leaves at least one character once the seven-character prefix is
            // removed, and normalizeCode still requires 3 to 30.
            if (input.length() > 7 && yi.t_2.J(0, 0, 7, input, "VMPREF-", true)) {
                candidate = input.substring(7);
                Intrinsics.g("substring(...)", candidate);
            } else if (mode == ParseMode.ALLOW_BARE_TOKEN) {
                candidate = input;
            }
            if (candidate != null) {
                return normalizeCode(candidate);
            }
            return null;
        }
        return null;
    }
}
