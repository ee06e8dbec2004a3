/*
 * Brings up the Xray-based tunnel for one start request on the given service and returns Unit. It
 * drops the request if the service's tokenCounter no longer equals its generation, stops a
 * still-running Xray core, closes the old tun fd and resets the nativeStopped and coreStarted
 * flags. It then registers the dialer, listener and DNS controllers and builds the VPN interface
 * with DNS servers, default routes and split tunneling. After establish() it checks the generation
 * again, hands the fd to LibXray and runs Xray from the JSON config. Success is broadcast with the
 * token, and failures end in stopTunnel with the token and a reason.
 */
package app.vpn;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import de.blinkt.openvpn.vpnservice.engine.XrayVpnService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import libXray.LibXray;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BringUpTask implements Function0 {
    public final XrayVpnService service;
    public final String configJson;
    public final String dnsServers;
    public final String apps;
    public final boolean disallowed;
    /**
     * Passed to stopTunnel and broadcastState to tag the outcome; the generation below is the
     * value compared with the service's tokenCounter.
     */
    public final long token;
    public final long generation;

    public BringUpTask(XrayVpnService service, String configJson, String dnsServers, String apps,
                       boolean disallowed, long token, long generation) {
        this.service = service;
        this.configJson = configJson;
        this.dnsServers = dnsServers;
        this.apps = apps;
        this.disallowed = disallowed;
        this.token = token;
        this.generation = generation;
    }

    @Override
    public final Object invoke() {
        final XrayVpnService service = this.service;
        final String configJson = this.configJson;
        final String dnsServers = this.dnsServers;
        final String apps = this.apps;
        final boolean disallowed = this.disallowed;
        final long token = this.token;
        final long generation = this.generation;
        {
            // A newer start or stop request has already taken over.
            if (generation != service.tokenCounter.get()) {
                Log.i("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp: superseded before start (gen=" + generation + ") — aborting");
                return Unit.INSTANCE;
            }
            // Stop an Xray instance that is still running before starting a new one.
            boolean leftover;
            // Any throwable from the state query is swallowed and counted as no running instance,
            // so bring-up goes on.
            try {
                leftover = LibXray.getXrayState();
            } catch (Throwable th) {
                ResultKt.createFailure(th);
                leftover = false;
            }
            if (leftover) {
                Log.w("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp: leftover Xray instance found — stopping before fresh start");
                XrayVpnService.logToCrashlytics("leftover instance found at bringUp — stopping");
                // Stop, wait and DNS reset run in that order; failures of stop and reset are
                // swallowed, so a fresh start is attempted regardless.
                try {
                    LibXray.stopXray();
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                XrayVpnService.waitForXrayStop();
                try {
                    LibXray.resetDns();
                } catch (Throwable th3) {
                    ResultKt.createFailure(th3);
                }
            }
            // Close any tun fd still held from a previous run.
            try {
                ParcelFileDescriptor oldTun = service.tunFd;
                if (oldTun != null) oldTun.close();
            } catch (Throwable th4) {
                ResultKt.createFailure(th4);
            }
            // Cleared even if close failed, so no stale descriptor stays on the service; both
            // flags start false for the new run, and coreStarted turns true only just before Xray
            // is run.
            service.tunFd = null;
            service.nativeStopped.set(false);
            service.coreStarted.set(false);
            try {
                XrayDialerController.vpnService = service;
                LibXray.registerDialerController(XrayDialerController.INSTANCE);
                LibXray.registerListenerController(XrayDialerController.INSTANCE);
                LibXray.initDns(XrayDialerController.INSTANCE, "1.1.1.1:53");
                Log.i("XrayVpnService", "Registered dialer/listener/dns controllers");
                // Trimmed, non-empty entries of the comma-separated DNS list, else the defaults.
                List<String> dnsList = null;
                if (dnsServers != null) {
                    Iterable<String> parts = (Iterable<String>) StringsKt.split(dnsServers, new String[]{","}, false, 0);
                    ArrayList<String> trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(parts, 10));
                    for (String part : parts) {
                        trimmed.add(StringsKt.trim(part).toString());
                    }
                    ArrayList<String> nonEmpty = new ArrayList<>();
                    for (String dns : trimmed) {
                        if (dns.length() > 0) {
                            nonEmpty.add(dns);
                        }
                    }
                    if (!nonEmpty.isEmpty()) {
                        dnsList = nonEmpty;
                    }
                }
                if (dnsList == null) dnsList = (List<String>) CollectionsKt.listOf(new String[]{"1.1.1.1", "8.8.8.8"});
                VpnService.Builder builder = service.new Builder()
                        .setSession("VMPGuard")
                        .addAddress("10.66.0.1", 32);
                for (String dns : dnsList) {
                    builder.addDnsServer(dns);
                }
                VpnService.Builder withMtu = builder.setMtu(1500);
                VpnService.Builder blocking = withMtu.setBlocking(false);
                Intrinsics.checkNotNullExpressionValue(blocking, "setBlocking(...)");
                // The IPv4 default route sends all IPv4 traffic into the tunnel; a throwable from
                // the IPv6 default route is swallowed, so the interface can still come up with
                // IPv4 routing only.
                blocking.addRoute("0.0.0.0", 0);
                try {
                    blocking.addRoute("::", 0);
                } catch (Throwable th5) {
                    ResultKt.createFailure(th5);
                }
                VpnService.Builder builder2 = blocking;
                // Split tunneling is applied to the same builder just before establish(), using
                // the apps string and disallowed flag as given.
                service.applySplitTunnel(builder2, apps, disallowed);
                ParcelFileDescriptor tun = builder2.establish();
                // On the platform, establish() returns null when the app is not prepared for VPN
                // use; the request then stops with the token and returns.
                if (tun == null) {
                    Log.w("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp: establish() returned null");
                    service.stopTunnel("establish() returned null (no VPN permission?)", token);
                    return Unit.INSTANCE;
                }
                // A newer request may have arrived while establish() blocked.
                if (generation != service.tokenCounter.get()) {
                    Log.i("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp: superseded after establish — closing fd and aborting");
                    try {
                        tun.close();
                    } catch (Throwable th6) {
                        ResultKt.createFailure(th6);
                    }
                    return Unit.INSTANCE;
                }
                Log.i("XrayVpnService", "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=establishing — tun established (fd=" + tun.getFd() + ")");
                // The fd is stored only after the second generation check, so a superseded request
                // closes its own fd and never overwrites tunFd.
                service.tunFd = tun;
                XrayVpnService.logToCrashlytics("setTunFd(" + tun.getFd() + ")");
                LibXray.setTunFd(tun.getFd());
                File assetDir = service.getApplicationContext().getFilesDir();
                Intrinsics.checkNotNullExpressionValue(assetDir, "getFilesDir(...)");
                // Xray's asset directory is filesDir/xray, created if absent; the mkdirs() result
                // is not checked.
                assetDir = kotlin.io.FilesKt.resolve(assetDir, "xray");
                assetDir.mkdirs();
                String req = LibXray.newXrayRunFromJSONRequest(assetDir.getAbsolutePath(), configJson);
                XrayVpnService.logToCrashlytics("runXrayFromJSON:begin");
                // coreStarted is set before runXrayFromJSON, so it is already true if that call
                // throws into the catch below.
                service.coreStarted.set(true);
                String result = LibXray.runXrayFromJSON(req);
                XrayVpnService.logToCrashlytics("runXrayFromJSON:end");
                Intrinsics.checkNotNull(result);
                Log.i("XrayVpnService", "runXrayFromJSON returned: " + StringsKt.take(result, 300));
                // Success is judged by querying the core state, not by the returned string; the
                // full result string goes into the stop reason, while only its first 300
                // characters are logged.
                if (!LibXray.getXrayState()) {
                    Log.w("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp: Xray not running after start");
                    service.stopTunnel("Xray not running after start: " + result, token);
                    return Unit.INSTANCE;
                }
                Log.i("XrayVpnService", "[VMP][ConnectFlow][Protocol] proto=vmpguard action=START phase=up — Xray running, VMPGuard tunnel UP");
                service.broadcastState(true, null, "up", token);
            } catch (Throwable e) {
                Log.e("XrayVpnService", "[VMP][ConnectFlow] XrayService.bringUp FAILED: " + e.getMessage(), e);
                String errMsg = e.getMessage();
                if (errMsg == null) errMsg = "exception";
                service.stopTunnel(errMsg, token);
            }
            return Unit.INSTANCE;
        }
    }
}
