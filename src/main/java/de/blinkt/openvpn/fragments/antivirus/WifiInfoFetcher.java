/*
 * Coroutine body that reads the connected Wi-Fi network and turns it into a WifiNetworkEntry. It
 * returns null when there is no Wi-Fi manager, no connection or no usable SSID. Security is
 * labelled from the connection on API 31 and later, or from the matching scan result on older
 * versions. A signal level and a safety score are then derived.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.List;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

public final class WifiInfoFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    /**
     * Arity 2 matches invoke's scope and continuation arguments.
     */
    public WifiInfoFetcher(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the same context.
        return new WifiInfoFetcher(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Casts the first argument to CoroutineScope and runs the body at once with Unit as input.
        return ((WifiInfoFetcher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Pair pair2;
        String rawSsid;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this body was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        // Looked up on the application context. Anything that is not a WifiManager counts as
        // missing and yields null.
        Object systemService = context.getApplicationContext().getSystemService("wifi");
        WifiManager wifiManager = systemService instanceof WifiManager ? (WifiManager) systemService : null;
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null || (rawSsid = connectionInfo.getSSID()) == null) {
            return null;
        }
        int safetyScore = 1;
        // Strips surrounding double quotes, so a reported "\"HomeNet\"" becomes "HomeNet".
        String ssid = StringsKt.trim(rawSsid, '\"');
        if (ssid == null) {
            return null;
        }
        // An empty name or the "<unknown ssid>" placeholder gives null instead of an entry.
        if (!(ssid.length() > 0) || ssid.equals("<unknown ssid>") || ssid.equals("<unknown ssid>")) {
            ssid = null;
        }
        if (ssid == null) {
            return null;
        }
        // From API 31 the connection reports its security type directly. Types 0 and 1 are flagged
        // open; every other type, including unlisted ones labelled "Secured", is not.
        if (Build.VERSION.SDK_INT >= 31) {
            switch (connectionInfo.getCurrentSecurityType()) {
                case 0:
                    pair2 = new Pair("Open (insecure)", Boolean.TRUE);
                    break;
                case 1:
                    pair2 = new Pair("WEP (insecure)", Boolean.TRUE);
                    break;
                case 2:
                    pair2 = new Pair("WPA/WPA2", Boolean.FALSE);
                    break;
                case 3:
                case 5:
                case 9:
                    pair2 = new Pair("WPA-Enterprise", Boolean.FALSE);
                    break;
                case 4:
                    pair2 = new Pair("WPA3", Boolean.FALSE);
                    break;
                case 6:
                    pair2 = new Pair("Enhanced Open (OWE)", Boolean.FALSE);
                    break;
                case 7:
                case 8:
                case 10:
                default:
                    pair2 = new Pair("Secured", Boolean.FALSE);
                    break;
                case 11:
                case 12:
                    pair2 = new Pair("Passpoint", Boolean.FALSE);
                    break;
            }
        } else {
            Object scanResults;
            try {
                // Reading scan results may throw. A failure becomes null and is handled like
                // finding no match.
                scanResults = wifiManager.getScanResults();
            } catch (Throwable th) {
                scanResults = ResultKt.createFailure(th);
            }
            if (scanResults instanceof Result.Failure) {
                scanResults = null;
            }
            List list = (List) scanResults;
            // Find the scan entry of the currently connected access point
            ScanResult scanResult = null;
            if (list != null) {
                for (Object item : list) {
                    // Matches on BSSID, and the first entry with the connection's BSSID wins.
                    if (Intrinsics.areEqual(((ScanResult) item).BSSID, connectionInfo.getBSSID())) {
                        scanResult = (ScanResult) item;
                        break;
                    }
                }
            }
            String capabilities = scanResult == null ? null : scanResult.capabilities;
            if (capabilities != null) {
                pair2 = new Pair(WifiScanner.classifySecurity(capabilities), WifiScanner.isOpenNetwork(capabilities));
            } else {
                // With no matching scan entry, the network is treated as secured and not open.
                pair2 = new Pair("Secured", Boolean.FALSE);
            }
        }
        String encryption = (String) pair2.getFirst();
        boolean isOpen = ((Boolean) pair2.getSecond()).booleanValue();
        String bssid = connectionInfo.getBSSID();
        // Maps the RSSI onto 5 levels, 0 to 4.
        int calculateSignalLevel = WifiManager.calculateSignalLevel(connectionInfo.getRssi(), 5);
        // The score is 1 for an open network and 4 otherwise. For example, type 4 gives ("WPA3",
        // false) and a score of 4.
        if (!isOpen) {
            safetyScore = 4;
        }
        // Arguments follow the constructor's order: signal level, score, ssid, bssid, encryption,
        // open flag.
        return new WifiNetworkEntry(calculateSignalLevel, safetyScore, ssid, bssid, encryption, isOpen);
    }
}
