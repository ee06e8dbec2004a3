/*
 * Fixed catalogue of DNS presets in display order, plus lookup by id. The first entry stands for
 * the server's own DNS and the last for user-entered servers, and both of them carry null servers.
 */
package app.dns;


import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class DnsPresets {
    public static final List PRESETS = CollectionsKt.listOf(new DnsPreset[]{
            new DnsPreset("auto", "Automatic", null, null, "Use the server's DNS"),
            new DnsPreset("cloudflare", "Cloudflare", "1.1.1.1", "1.0.0.1", "Fast, private"),
            new DnsPreset("cloudflare_malware", "Cloudflare — Malware Blocking", "1.1.1.2", "1.0.0.2", "Blocks known malware"),
            new DnsPreset("cloudflare_family", "Cloudflare — Family", "1.1.1.3", "1.0.0.3", "Blocks malware + adult content"),
            new DnsPreset("google", "Google", "8.8.8.8", "8.8.4.4", "Reliable, global"),
            new DnsPreset("quad9", "Quad9", "9.9.9.9", "149.112.112.112", "Blocks malware"),
            new DnsPreset("adguard", "AdGuard — Ads & Trackers", "94.140.14.14", "94.140.15.15", "Blocks ads + trackers"),
            new DnsPreset("adguard_family", "AdGuard — Family", "94.140.14.15", "94.140.15.16", "Blocks ads, trackers + adult"),
            new DnsPreset("custom", "Custom", null, null, "Enter your own DNS servers")
    });

    /**
     * Scans the list in order and returns the first preset whose id equals the argument. Returns
     * null when nothing matches, which includes a null argument. The match is case-sensitive, so
     * "Google" finds nothing while "google" finds its entry.
     */
    public static DnsPreset findPreset(String str) {
        Object obj = null;
        Iterator iterator = ((Iterable) PRESETS).iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                if (((DnsPreset) next).id.equals(str)) {
                    obj = next;
                    break;
                }
            } else {
                break;
            }
        }
        return (DnsPreset) obj;
    }
}
