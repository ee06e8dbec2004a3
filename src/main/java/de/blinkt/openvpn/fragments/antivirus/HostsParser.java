package de.blinkt.openvpn.fragments.antivirus;

import com.google.android.gms.internal.measurement.n4_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HostsParser {
    public static final zi.h DOMAIN_PATTERN = new zi.h("^([a-z0-9-]{1,63}\\.)+[a-z]{2,24}$");
    public static final mj.b0_2 CLIENT;

    static {
        mj.a0_2 builder = new mj.a0_2();
        builder.b(15L, TimeUnit.SECONDS);
        builder.c(60L);
        CLIENT = new mj.b0_2(builder);
    }

    // Returns the set of valid domains found in hosts-file text and the number of non-empty entries
    public static ci.g_2 parseHosts(String str) {
        // A LinkedHashSet drops duplicates while keeping first-seen order. Duplicates are still
        // counted in i.
        Set linkedHashSet = new LinkedHashSet<>();
        yi.u_2 lines = zi.k_2.k0(str);
        Iterator iterator = lines.a.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            String line = (String) lines.b.invoke(iterator.next());
            String content = zi.k_2.D0(zi.k_2.z0('#', line, line)).toString();
            // Lines that end up empty are skipped and not counted.
            if (content.length() == 0) {
                continue;
            }
            i++;
            Pattern pattern = Pattern.compile("\\s+");
            ri.k_2.i("compile(...)", pattern);
            zi.k_2.q0(0);
            Matcher matcher = pattern.matcher(content);
            List parts;
            if (!matcher.find()) {
                parts = n4_2.s(content.toString());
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
                    && (ri.k_2.b(parts.get(0), "0.0.0.0") || ri.k_2.b(parts.get(0), "127.0.0.1")) ? parts.get(1)
                    : parts.get(0))).toLowerCase(Locale.ROOT);
            ri.k_2.i("toLowerCase(...)", lowerCase);
            String domain = zi.k_2.p0(lowerCase, ".");
            // Entries that fail the pattern or the "localhost" check are dropped but stay counted.
            if (DOMAIN_PATTERN.b(domain) && !zi.t_2.X(domain, "localhost", false)) {
                linkedHashSet.add(domain);
                // Parsing stops at 50,000 unique domains, so the count covers only the lines read
                // up to then.
                if (linkedHashSet.size() >= 50000) {
                    break;
                }
            }
        }
        return new ci.g_2(linkedHashSet, i);
    }
}
