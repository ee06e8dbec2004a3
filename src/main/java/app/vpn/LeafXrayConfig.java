/*
 * Reads Leaf INI text into a LeafProxyConfig and turns such a config into an Xray JSON string.
 * parseLeafConfig walks the text line by line, tracking the current section, and uses
 * splitKeyValue both for whole lines and for the comma-separated endpoint options. buildConfig
 * takes the first parsed endpoint and assembles log, dns, policy, a tun inbound, proxy, direct and
 * optional block outbounds, and ordered routing rules, then serialises them with the shared Gson
 * instance.
 */
package app.vpn;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.vpn2.BlockMode;
import app.vpn2.EngineSplitPlan;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Translates Leaf's Surge-style INI into a full Xray JSON config, and parses the trojan
 * endpoints, DNS servers and log level out of that INI.
 *
 * Leaf conf subset we handle:
 *   [General]  dns-server = ip1,ip2,...   loglevel = warn
 *   [Proxy]    Trojan-Outbound = trojan, host, port, password=..., ws=true, ws-path=/
 */
public final class LeafXrayConfig {
    public static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Matches a whole line wrapped in square brackets and captures the inside, e.g. "[General]"
     * gives group 1 "General"; the caller trims and lowercases it.
     */
    public static final Regex sectionPattern = new Regex("^\\[(.+)]$");

    public static String buildConfig(
            LeafProxyConfig leafConfig,
            String trojanCertSha256Hex,
            List<String> dnsOverride,
            EngineSplitPlan splitPlan,
            List<String> blockedDomains) {
        // Only the first endpoint is used; any further endpoints are ignored, and an empty list
        // fails with InvalidConfigException before any JSON is built.
        TrojanEndpoint trojan = (TrojanEndpoint) CollectionsKt.firstOrNull(leafConfig.endpoints);
        if (trojan == null) {
            throw new InvalidConfigException("Leaf config has no trojan endpoint");
        }
        JsonObject root = new JsonObject();

        JsonObject logBlock = new JsonObject();
        String logLevel = leafConfig.logLevel;
        logBlock.addProperty("loglevel", logLevel != null ? logLevel : "warning");
        root.add("log", logBlock);

        JsonObject dnsBlock = new JsonObject();
        
        List<String> effectiveDns = (dnsOverride != null && !dnsOverride.isEmpty()) 
                ? dnsOverride 
                : (leafConfig.dnsServers.isEmpty() 
                    ? Arrays.asList("1.1.1.1", "8.8.8.8") 
                    : leafConfig.dnsServers);

        JsonArray dnsArr = new JsonArray();
        for (String ip : effectiveDns) dnsArr.add(ip);
        dnsBlock.add("servers", dnsArr);
        root.add("dns", dnsBlock);

        JsonObject policy = new JsonObject();
        JsonObject levels = new JsonObject();
        JsonObject policy0 = new JsonObject();
        policy0.addProperty("bufferSize", 1024);
        levels.add("0", policy0);
        policy.add("levels", levels);
        root.add("policy", policy);

        JsonArray inbounds = new JsonArray();
        // The single inbound is a tun interface named xray-tun with MTU 1500, sniffing HTTP and
        // TLS so hostname-based routing rules can see the destination domain.
        JsonObject tun = new JsonObject();
        tun.addProperty("tag", "tun-in");
        tun.addProperty("protocol", "tun");
        JsonObject tunSettings = new JsonObject();
        tunSettings.addProperty("name", "xray-tun");
        tunSettings.addProperty("mtu", 1500);
        tun.add("settings", tunSettings);
        JsonObject sniffing = new JsonObject();
        sniffing.addProperty("enabled", true);
        JsonArray destOverride = new JsonArray();
        destOverride.add("http");
        destOverride.add("tls");
        // Sniff QUIC too whenever any hostname rule is present
        if ((splitPlan != null && splitPlan.isActive() && !splitPlan.domains.isEmpty())
                || !blockedDomains.isEmpty()) {
            // blockedDomains is dereferenced here and below without a null check, so it must be
            // non-null; splitPlan may be null.
            destOverride.add("quic");
        }
        sniffing.add("destOverride", destOverride);
        tun.add("sniffing", sniffing);
        inbounds.add(tun);
        root.add("inbounds", inbounds);

        JsonArray outbounds = new JsonArray();

        JsonObject proxy = new JsonObject();
        proxy.addProperty("tag", "proxy");
        proxy.addProperty("protocol", "trojan");
        JsonObject proxySettings = new JsonObject();
        JsonArray servers = new JsonArray();
        JsonObject server = new JsonObject();

        String xrayHost = trojan.host;
        String path = trojan.wsPath;
        server.addProperty("address", xrayHost);
        server.addProperty("port", trojan.port);
        server.addProperty("password", trojan.password);
        servers.add(server);
        proxySettings.add("servers", servers);
        proxy.add("settings", proxySettings);

        JsonObject streamSettings = new JsonObject();
        boolean wantsWs = trojan.ws;
        // Transport is WebSocket when the endpoint's ws flag is set, otherwise plain TCP; TLS is
        // applied in both cases with serverName taken from trojan.sni.
        streamSettings.addProperty("network", wantsWs ? "ws" : "tcp");
        streamSettings.addProperty("security", "tls");
        JsonObject tlsSettings = new JsonObject();
        tlsSettings.addProperty("serverName", trojan.sni);
        // A certificate pin is added only for a non-blank SHA-256 hex string; null or
        // whitespace-only input leaves tlsSettings without a pin.
        if (trojanCertSha256Hex != null && !StringsKt.isBlank(trojanCertSha256Hex)) {
            tlsSettings.addProperty("pinnedPeerCertSha256", trojanCertSha256Hex);
        }
        streamSettings.add("tlsSettings", tlsSettings);
        // wsSettings is written only for a WebSocket endpoint with a non-blank path; a ws endpoint
        // without a path still gets network "ws" but no path entry.
        if (wantsWs && path != null && !StringsKt.isBlank(path)) {
            JsonObject wsSettings = new JsonObject();
            wsSettings.addProperty("path", path);
            streamSettings.add("wsSettings", wsSettings);
        }
        proxy.add("streamSettings", streamSettings);
        outbounds.add(proxy);

        JsonObject direct = new JsonObject();
        direct.addProperty("tag", "direct");
        direct.addProperty("protocol", "freedom");
        outbounds.add(direct);

        // Block outbound — only present when the caller passed filtering hostnames. Without
        // any blocked targets there's no need to ship a blackhole outbound at all.
        if (!blockedDomains.isEmpty()) {
            JsonObject block = new JsonObject();
            block.addProperty("tag", "block");
            block.addProperty("protocol", "blackhole");
            outbounds.add(block);
        }

        root.add("outbounds", outbounds);

        JsonObject routing = new JsonObject();
        JsonArray rules = new JsonArray();

        // Filtering hostnames → block outbound. First rule so it always wins.
        if (!blockedDomains.isEmpty()) {
            JsonObject blockRule = new JsonObject();
            blockRule.addProperty("type", "field");
            blockRule.addProperty("outboundTag", "block");
            JsonArray domains = new JsonArray();
            // Each blocked hostname gets a "domain:" prefix, e.g. "ads.example" becomes
            // "domain:ads.example".
            for (String d : blockedDomains) domains.add("domain:" + d);
            blockRule.add("domain", domains);
            rules.add(blockRule);
        }

        // Split rules.
        // INCLUDE mode → matched traffic exits via "proxy".
        // Any other mode → matched traffic exits via "direct".
        boolean wantsSplit = splitPlan != null
                && splitPlan.isActive()
                && (!splitPlan.ipCidrs.isEmpty() || !splitPlan.domains.isEmpty());

        if (wantsSplit) {
            BlockMode mode = splitPlan.mode;
            String matchedTag = mode == BlockMode.INCLUDE ? "proxy" : "direct";

            if (!splitPlan.ipCidrs.isEmpty()) {
                JsonObject r = new JsonObject();
                r.addProperty("type", "field");
                r.addProperty("outboundTag", matchedTag);
                JsonArray ips = new JsonArray();
                for (String c : splitPlan.ipCidrs) ips.add(c);
                r.add("ip", ips);
                rules.add(r);
            }
            if (!splitPlan.domains.isEmpty()) {
                JsonObject r = new JsonObject();
                r.addProperty("type", "field");
                r.addProperty("outboundTag", matchedTag);
                JsonArray doms = new JsonArray();
                for (String d : splitPlan.domains) doms.add("domain:" + d);
                r.add("domain", doms);
                rules.add(r);
            }
            // Default for unmatched traffic = opposite of matched
            JsonObject defaultRule = new JsonObject();
            // Appended after the ip and domain rules so those are checked before this tcp,udp
            // catch-all.
            defaultRule.addProperty("type", "field");
            defaultRule.addProperty("outboundTag", mode == BlockMode.INCLUDE ? "direct" : "proxy");
            defaultRule.addProperty("network", "tcp,udp");
            rules.add(defaultRule);
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("type", "field");
            r.addProperty("outboundTag", "proxy");
            r.addProperty("network", "tcp,udp");
            rules.add(r);
        }

        routing.add("rules", rules);
        root.add("routing", routing);

        return gson.toJson(root);
    }

    /**
     * Blank lines and lines starting with '#' or ';' are skipped, a bracketed line switches the
     * section, and other lines are read only inside general or proxy. Lines before the first
     * header fall under the empty section name and are ignored, as are unknown sections.
     */
    public static LeafProxyConfig parseLeafConfig(String text) {
        List<TrojanEndpoint> endpoints = new ArrayList<>();
        List<String> dns = CollectionsKt.emptyList();
        String loglevel = null;
        String section = "";

        for (String raw : StringsKt.lines(text)) {
            String line = StringsKt.trim(raw).toString();
            if (line.isEmpty()) continue;
            if (StringsKt.startsWith(line, "#", false) || StringsKt.startsWith(line, ";", false)) continue;

            MatchResult sm = sectionPattern.matchEntire(line);
            if (sm != null) {
                // Section names are trimmed and lowercased with Locale.ROOT, so "[ Proxy ]" and
                // "[PROXY]" both select "proxy".
                section = StringsKt.trim(sm.getGroupValues().get(1)).toString().toLowerCase(Locale.ROOT);
                continue;
            }
            if (Intrinsics.areEqual(section, "general")) {
                Pair<String, String> kv = splitKeyValue(line);
                if (kv == null) continue;
                String keyLc = kv.getFirst().toLowerCase(Locale.ROOT);
                String value = kv.getSecond();
                if (keyLc.equals("dns-server")) {
                     List<String> parts = StringsKt.split(value, new char[]{','}, false, 0);
                     List<String> trimmed = new ArrayList<>(parts.size());
                     for (String p : parts) trimmed.add(StringsKt.trim(p).toString());
                     List<String> out = new ArrayList<>();
                     for (String t : trimmed) if (t.length() > 0) out.add(t);
                     dns = out;
                } else if (keyLc.equals("loglevel")) {
                    loglevel = StringsKt.trim(value).toString();
                }
                continue;
            }
            if (Intrinsics.areEqual(section, "proxy")) {
                Pair<String, String> kv = splitKeyValue(line);
                if (kv == null) continue;
                // The key before '=' (the outbound name) is discarded; only the value is split on
                // every comma, trimmed and stripped of empty parts, so a comma inside an option
                // value would split it in two.
                List<String> parts = StringsKt.split(kv.getSecond(), new char[]{','}, false, 0);
                List<String> trimmed = new ArrayList<>(parts.size());
                for (String p : parts) trimmed.add(StringsKt.trim(p).toString());
                List<String> nonEmpty = new ArrayList<>();
                for (String t : trimmed) if (t.length() > 0) nonEmpty.add(t);

                // Needs at least type, host and port, with the type matched case-insensitively;
                // e.g. "trojan, h, 443, password=pw, ws=true" gives host h, port 443. Other types
                // add nothing, and a non-numeric port skips the line.
                if (nonEmpty.size() >= 3 && StringsKt.equals(nonEmpty.get(0), "trojan", true)) {
                    String host = nonEmpty.get(1);
                    Integer mbPort = StringsKt.toIntOrNull(nonEmpty.get(2));
                    if (mbPort == null) continue;
                    int port = mbPort;
                    String password = null;
                    boolean ws = false;
                    String wsPath = null;
                    // Options after the port are key=value pairs with case-insensitive keys; parts
                    // without '=' and unknown keys are ignored, a repeated key keeps its last
                    // value, and ws is true only for "true" in any case.
                    for (int i = 3; i < nonEmpty.size(); i++) {
                        Pair<String, String> pair = splitKeyValue(nonEmpty.get(i));
                        if (pair == null) continue;
                        String kLc = pair.getFirst().toLowerCase(Locale.ROOT);
                        String v = pair.getSecond();
                        switch (kLc) {
                            case "password": password = v; break;
                            case "ws": ws = StringsKt.equals(v, "true", true); break;
                            case "ws-path": wsPath = v; break;
                            default: break;
                        }
                    }
                    // An endpoint without a non-empty password is dropped silently, so a bad proxy
                    // line never fails the whole parse.
                    if (password == null || password.isEmpty() || host.isEmpty()) continue;
                    endpoints.add(new TrojanEndpoint(host, port, password, ws, wsPath));
                }
            }
        }
        return new LeafProxyConfig(endpoints, dns, loglevel);
    }

    /**
     * Splits at the first '=' and trims both sides, so "password = a=b" gives ("password", "a=b");
     * a line without '=' gives null, and either side may be empty.
     */
    public static Pair<String, String> splitKeyValue(String line) {
        int idx = StringsKt.indexOf(line, '=', 0, false);
        if (idx < 0) return null;
        String k = StringsKt.trim(line.substring(0, idx)).toString();
        String v = StringsKt.trim(line.substring(idx + 1)).toString();
        return new Pair<>(k, v);
    }
}
