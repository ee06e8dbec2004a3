/*
 * Holds the saved state of WifiScanner.scanNetworks between suspensions: the resumed result, a
 * label and the WifiManager in use.
 */
package de.blinkt.openvpn.fragments.antivirus;

import android.net.wifi.WifiManager;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WifiScanContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public WifiManager manager;
    public final WifiScanner scanner;

    public WifiScanContinuation(WifiScanner wifiScanner, ContinuationImpl continuation) {
        super(continuation);
        this.scanner = wifiScanner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, then re-enters scanNetworks with this object and null as its
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return this.scanner.scanNetworks(null, this);
    }
}
