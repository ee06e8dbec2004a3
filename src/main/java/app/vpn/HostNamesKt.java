/*
 * normalizeHosts cuts each entry down to its host part and checks it against HOST_PATTERN. A
 * LinkedHashSet drops duplicates and keeps the order in which hosts are first seen.
 */
package app.vpn;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class HostNamesKt {
    /**
     * Requires at least two dot-separated labels made of lower-case letters and digits, with
     * hyphens only inside a label, so "localhost" and "a-.com" are rejected.
     */
    public static final Regex HOST_PATTERN = new Regex("^[a-z0-9]([a-z0-9-]*[a-z0-9])?(\\.[a-z0-9]([a-z0-9-]*[a-z0-9])?)+$");

    // Reduces entries such as URLs to distinct valid host names, keeping at most 1000.
    public static List<String> normalizeHosts(Collection<String> hosts) {
        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
        for (String entry : hosts) {
            // Lower-casing before the match lets mixed-case input pass the lower-case-only
            // pattern; blank entries become null and are skipped.
            String lowerCase = StringsKt.trim(entry).toString().toLowerCase(Locale.ROOT);
            if (lowerCase.length() == 0) {
                lowerCase = null;
            }
            String candidate = lowerCase;
            if (candidate != null) {
                int schemeEnd = StringsKt.indexOf(candidate, "://", 0, false);
                // Only the scheme separator is removed; an entry without "://" is read as a host
                // with an optional path.
                if (schemeEnd >= 0) {
                    String afterScheme = candidate.substring(schemeEnd + 3);
                    candidate = afterScheme;
                }
                String beforePath = StringsKt.substringBefore(candidate, '/', candidate);
                String beforeQuery = StringsKt.substringBefore(beforePath, '?', beforePath);
                String beforeFragment = StringsKt.substringBefore(beforeQuery, '#', beforeQuery);
                String afterUserInfo = StringsKt.substringAfterLast(beforeFragment, '@', beforeFragment);
                String beforePort = StringsKt.substringBefore(afterUserInfo, ':', afterUserInfo);
                String hostPart = beforePort.length() == 0 ? null : beforePort;
                if (hostPart != null) {
                    String trimmed = StringsKt.trim(hostPart).toString();
                    // Trailing dots are removed, so "example.com." is accepted as "example.com".
                    String upperCase = StringsKt.trimEnd(trimmed, '.');
                    String host = (upperCase.length() == 0 || !HOST_PATTERN.matches(upperCase)) ? null : upperCase;
                    if (host != null) {
                        linkedHashSet.add(host);
                        // The check comes after the add, so the result holds exactly 1000 hosts
                        // when the cap is reached, and later entries are not read.
                        if (linkedHashSet.size() >= 1000) {
                            break;
                        }
                    }
                }
            }
        }
        return CollectionsKt.toList(linkedHashSet);
    }
}
