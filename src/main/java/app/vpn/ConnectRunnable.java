/*
 * Runs one connect attempt in one of two modes picked by the constructor. Kind 0 builds an OpenVPN
 * profile from the payload, checks it, registers the engine's status receiver and launches OpenVPN
 * under the engine lock. Any other kind turns a VMPGuard leaf config into Xray config JSON, using
 * a fetched certificate pin, saved DNS settings, split-tunnel preferences and a manual domain
 * blocklist, and starts XrayVpnService with those settings and the generation as token. In both
 * modes the generation is rechecked after the slow steps, and a failure is reported as FAILED only
 * while the attempt is still current.
 */
package app.vpn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;
import de.blinkt.openvpn.vpnservice.model.OpenVpnPayload;
import de.blinkt.openvpn.vpnservice.model.ResolvedConnection;
import de.blinkt.openvpn.vpnservice.model.VmpguardPayload;

import io.securevpn.android.R;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.split.SplitPlanKt;
import app.dns.DnsConfig;
import app.dns.DnsPrefs;
import app.dispatch2.JsonListCodec;
import de.blinkt.openvpn.VpnProfile;
import app.vpn2.BlockMode;
import app.vpn2.EngineSplitPlan;
import app.vpn2.SplitTunnelConfig;
import tasks.DelayedTask;
import app.prefs.ScopedPrefsKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectRunnable implements Runnable {
    /**
     * 0 selects the OpenVPN branch; any other value takes the VMPGuard branch.
     */
    public final int kind;
    /**
     * target and extra swap roles by kind: kind 0 holds the engine in target and the OpenVPN
     * payload in extra, kind 1 holds the VMPGuard payload in target and the Xray engine in extra;
     * run() casts on that pairing.
     */
    public final Object target;
    public final Object extra;
    public final ResolvedConnection connection;
    public final long generation;

    public ConnectRunnable(OpenVpnEngine engine, ResolvedConnection connection,
                           OpenVpnPayload ovpnPayload, long generation) {
        this.kind = 0;
        this.target = engine;
        this.connection = connection;
        this.extra = ovpnPayload;
        this.generation = generation;
    }

    public ConnectRunnable(VmpguardPayload vmpguardPayload, XrayEngine engine,
                           ResolvedConnection connection, long generation) {
        this.kind = 1;
        this.target = vmpguardPayload;
        this.extra = engine;
        this.connection = connection;
        this.generation = generation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final OpenVpnEngine engine = (OpenVpnEngine) this.target;
                final ResolvedConnection connection = this.connection;
                final OpenVpnPayload ovpnPayload = (OpenVpnPayload) this.extra;
                final long generation = this.generation;
                try {
                    // compareAndSet lets only the first caller that sees sharedFlag false start
                    // the purge thread, and later connects skip it while the flag stays true; the
                    // thread is a daemon, so it does not keep the JVM alive on its own.
                    if (OpenVpnEngine.sharedFlag.compareAndSet(false, true)) {
                        DelayedTask purgeTask = new DelayedTask(1, engine);
                        Thread thread = new Thread(purgeTask);
                        thread.setDaemon(true);
                        thread.setName("ovpn-profile-purge");
                        thread.start();
                    }
                    String profileConfig = ovpnPayload.getConfig();
                    String username = ovpnPayload.getUsername();
                    String password = ovpnPayload.getPassword();
                    int string = connection.getServerId();
                    VpnProfile prof = engine.buildProfile(profileConfig, username, string, password);
                    // checkProfile returns a string resource id; only R.string.no_error_found
                    // counts as valid, and any other id is put into the failure message.
                    int result = prof.checkProfile(engine.appContext);
                    // Do not launch if a newer request took over while the profile was built.
                    if (!engine.isCurrent(generation)) {
                        Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn superseded during prepare (gen=" + generation + ") — not launching");
                        return;
                    }
                    if (result != R.string.no_error_found) {
                        engine.notifyState(ConnectStatus.FAILED, "profile check failed (res=" + result + ")");
                    } else {
                        // Register receiver
                        engine.registerStatusReceiver();
                        // Start temporary profile
                        ProfileManager.setTemporaryProfile(engine.appContext, prof);
                        // Re-check the generation and launch while holding the engine lock.
                        synchronized (engine.lock) {
                            // The check is repeated because the first one ran before receiver
                            // registration and the temporary profile; holding engine.lock ties
                            // this check to the launch for any code that synchronizes on the same
                            // lock.
                            if (!engine.isCurrent(generation)) {
                                Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn superseded before launch (gen=" + generation + ") — not launching");
                                return;
                            }
                            VPNLaunchHelper.startOpenVpn(prof, engine.appContext, "multiprotocol", true);
                        }
                        Log.i("OpenVpnEngine", "[VMP][ConnectFlow][Protocol] proto=openvpn action=START phase=establishing — launched " + prof.name);
                    }
                } catch (Exception e) {
                    Log.e("OpenVpnEngine", "[VMP][ConnectFlow] OpenVPN connect FAILED: " + e.getMessage(), e);
                    if (engine.isCurrent(generation)) {
                        engine.notifyState(ConnectStatus.FAILED, e.getMessage());
                    }
                }
                return;
            }
            default: {
                final VmpguardPayload vmp = (VmpguardPayload) this.target;
                final XrayEngine engine = (XrayEngine) this.extra;
                final ResolvedConnection connection = this.connection;
                final long generation = this.generation;
                // Shared empty fallback for the cached DNS list and for the domain blocklist when
                // loading it fails.
                List emptyList = CollectionsKt.emptyList();
                try {
                    Gson gson = LeafXrayConfig.gson;
                    String leafConf = vmp.getLeafConf();
                    LeafProxyConfig leafConfig = LeafXrayConfig.parseLeafConfig(leafConf);
                    // Only the first endpoint is used, cast to TrojanEndpoint; an empty list gives
                    // null.
                    TrojanEndpoint endpoint = (TrojanEndpoint) CollectionsKt.firstOrNull(leafConfig.endpoints);
                    // Without a trojan endpoint the connect fails (unless superseded) and the
                    // service is never started.
                    if (endpoint == null) {
                        if (generation == engine.generation) {
                            engine.notifyState(ConnectStatus.FAILED, "Leaf config has no trojan endpoint");
                        }
                    } else {
                        String host = endpoint.host;
                        // The pin may be null when fetching fails; it is logged as FETCH FAILED
                        // and still passed to buildConfig.
                        String certSha256 = CertPinFetcher.fetchCertPin(endpoint.port, host);
                        Log.i("XrayEngine", "cert pin for " + endpoint.host + ":" + endpoint.port + " = " + (certSha256 == null ? "FETCH FAILED" : certSha256));

                        Object dnsResult;
                        try {
                            Context context = engine.appContext;
                            Intrinsics.checkNotNullExpressionValue(context, "appContext");
                            dnsResult = new DnsPrefs(context, 0).loadConfig();
                        } catch (Throwable throwable) {
                            dnsResult = ResultKt.createFailure(throwable);
                        }
                        // A load failure and an empty server list both end as a null
                        // allDnsServers, which makes the DNS CSV extra null and the cached list
                        // empty.
                        DnsConfig dnsConfig = (DnsConfig) (dnsResult instanceof Result.Failure ? null : dnsResult);
                        List<String> allDnsServers;
                        if (dnsConfig != null) {
                            List<String> servers = dnsConfig.resolveServers();
                            allDnsServers = servers;
                            if (servers.isEmpty()) {
                                allDnsServers = null;
                            }
                        } else {
                            allDnsServers = null;
                        }
                        // The static cache is written before the generation check below, so a
                        // superseded attempt still updates it.
                        DnsPrefs.cachedServers = allDnsServers == null ? emptyList : allDnsServers;

                        // Split tunnel settings; any failure leaves the plan unset.
                        Object splitPlanResult;
                        try {
                            Context cfgContext = engine.appContext;
                            Intrinsics.checkNotNullExpressionValue(cfgContext, "appContext");
                            Context applicationContext = cfgContext.getApplicationContext();
                            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                            SharedPreferences prefs = ScopedPrefsKt.getScopedPrefs(applicationContext);
                            String raw = prefs.getString("mode", "OFF");
                            String mode = raw != null ? raw : "OFF";
                            Object blockModeResult;
                            try {
                                blockModeResult = BlockMode.valueOf(mode);
                            } catch (Throwable throwable) {
                                blockModeResult = ResultKt.createFailure(throwable);
                            }
                            BlockMode fallback = BlockMode.OFF;
                            // An unknown stored mode makes valueOf throw and falls back to OFF, so
                            // "FOO" gives OFF, while a missing key reads as "OFF" directly.
                            BlockMode blockMode = (BlockMode) (blockModeResult instanceof Result.Failure ? fallback : blockModeResult);
                            // The apps list is turned into a set, so duplicate entries collapse;
                            // ips and domains stay as decoded lists.
                            Set apps = CollectionsKt.toSet(JsonListCodec.decode(prefs.getString("apps", null)));
                            List items2 = JsonListCodec.decode(prefs.getString("ips", null));
                            List items3 = JsonListCodec.decode(prefs.getString("domains", null));
                            splitPlanResult = SplitPlanKt.parse(new SplitTunnelConfig(blockMode, apps, items2, items3));
                        } catch (Throwable throwable) {
                            splitPlanResult = ResultKt.createFailure(throwable);
                        }
                        // Any throwable while reading or parsing the split settings leaves
                        // splitPlan null, which later sends an empty app list with the disallowed
                        // flag true.
                        EngineSplitPlan splitPlan = (EngineSplitPlan) (splitPlanResult instanceof Result.Failure ? null : splitPlanResult);

                        Object domainBlocklistResult;
                        try {
                            kotlin.text.Regex hostPattern = HostNamesKt.HOST_PATTERN;
                            Context context = engine.appContext;
                            Intrinsics.checkNotNullExpressionValue(context, "appContext");
                            SharedPreferences antivirusPrefs = context.getApplicationContext().getSharedPreferences("antivirus_prefs", 0);
                            context.getApplicationContext().getSharedPreferences("shield_prefs", 0);
                            Set emptySet = SetsKt.emptySet();
                            Set<String> stringSet = antivirusPrefs.getStringSet("manual_block", emptySet);
                            // A missing manual_block set reads as empty; the hosts go through
                            // normalizeHosts, and any throwable yields the empty blocklist below.
                            domainBlocklistResult = HostNamesKt.normalizeHosts(stringSet != null ? stringSet : emptySet);
                        } catch (Throwable throwable) {
                            domainBlocklistResult = ResultKt.createFailure(throwable);
                        }
                        List domainBlocklist = (List) (domainBlocklistResult instanceof Result.Failure ? emptyList : domainBlocklistResult);
                        if (!domainBlocklist.isEmpty()) {
                            Log.i("XrayEngine", "[VMP] domain blocklist active: " + domainBlocklist.size() + " domain(s) -> blackhole");
                        }
                        // buildConfig receives each possibly-null input as is: the pin, the DNS
                        // list and the split plan.
                        String configJson = LeafXrayConfig.buildConfig(leafConfig, certSha256, allDnsServers, splitPlan, domainBlocklist);
                        // Do not start the service if a newer request took over while the config was built.
                        if (generation != engine.generation) {
                            return;
                        }
                        Log.i("XrayEngine", "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=establishing — starting VMPGuard service for " + connection.getServerName());
                        Intent intent = new Intent(engine.appContext, XrayVpnService.class);
                        Intent putExtra = intent
                                .putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_CONFIG_JSON", configJson)
                                .putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_DNS_CSV", allDnsServers == null ? null : CollectionsKt.joinToString(allDnsServers, ",", "", "", -1, "...", null))
                                .putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_ST_APPS", splitPlan == null ? "" : CollectionsKt.joinToString(splitPlan.apps, ",", "", "", -1, "...", null))
                                .putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_ST_DISALLOWED", splitPlan == null ? true : splitPlan.appsDisallowed)
                                .putExtra("de.blinkt.openvpn.vpnservice.engine.XRAY_TOKEN", generation);
                        Intrinsics.checkNotNullExpressionValue(putExtra, "putExtra(...)");
                        // The intent starts XrayVpnService as a foreground service carrying the
                        // config, DNS CSV, split apps, disallowed flag and the generation as
                        // token.
                        engine.appContext.startForegroundService(intent);
                    }
                } catch (Exception e) {
                    Log.e("XrayEngine", "[VMP][ConnectFlow] Xray prepare FAILED: " + e.getMessage(), e);
                    if (generation == engine.generation) {
                        engine.notifyState(ConnectStatus.FAILED, "VMPGuard prepare failed: " + e.getMessage());
                    }
                }
                return;
            }
        }
    }
}
