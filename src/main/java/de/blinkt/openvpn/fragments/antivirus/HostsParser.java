/*
 * Parses hosts-file text into a set of domains kept in first-seen order, and builds a shared HTTP
 * client with fixed timeouts. parseHosts reads one line at a time, takes the host name from each
 * entry and keeps it only if it looks like a domain.
 */
package de.blinkt.openvpn.fragments.antivirus;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.sequences.Sequence;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import kotlin.collections.CollectionsKt;

public abstract class HostsParser {
    /**
     * Lowercase labels of 1 to 63 letters, digits or hyphens, each ending in a dot, then a 2 to 24
     * letter final part. So "example.com" matches, but "localhost" and IP addresses do not.
     */
    public static final kotlin.text.Regex DOMAIN_PATTERN = new kotlin.text.Regex("^([a-z0-9-]{1,63}\\.)+[a-z]{2,24}$");
    public static final OkHttpClient CLIENT;

    static {
        // Connecting waits up to 15 seconds, and reading waits up to 60 seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        CLIENT = builder.build();
    }

    // Returns the set of valid domains found in hosts-file text and the number of non-empty entries
    public static Pair<Set<String>, Integer> parseHosts(String str) {
        Set linkedHashSet = new LinkedHashSet<>();
        Sequence lines = StringsKt.lineSequence(str);
        Iterator iterator = lines.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String line = (String) iterator.next();
            // Drops everything from the first '#' and trims, so blank and comment-only lines end
            // up empty and are skipped.
            String content = StringsKt.trim(StringsKt.substringBefore(line, '#', line)).toString();
            if (content.length() == 0) {
                continue;
            }
            // Counts every non-empty entry, including ones whose domain is rejected below.
            i++;
            Pattern pattern = Pattern.compile("\\s+");
            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
            Matcher matcher = pattern.matcher(content);
            List parts;
            if (!matcher.find()) {
                parts = CollectionsKt.listOf(content.toString());
            } else {
                ArrayList list = new ArrayList<>(10);
                int start = 0;
                do {
                    list.add(content.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                list.add(content.subSequence(start, content.length()).toString());
                parts = list;
            }
            String lowerCase = ((String) (parts.size() >= 2
                    && (Intrinsics.areEqual(parts.get(0), "0.0.0.0") || Intrinsics.areEqual(parts.get(0), "127.0.0.1")) ? parts.get(1)
                    : parts.get(0))).toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
            String domain = StringsKt.removeSuffix(lowerCase, ".");
            // The startsWith check is case-sensitive, but the domain is already lowercase at this
            // point.
            if (DOMAIN_PATTERN.matches(domain) && !StringsKt.startsWith(domain, "localhost", false)) {
                linkedHashSet.add(domain);
                // Parsing stops at 50,000 unique domains, so the returned count leaves out any
                // lines after that cutoff.
                if (linkedHashSet.size() >= 50000) {
                    break;
                }
            }
        }
        return new Pair(linkedHashSet, i);
    }
}
