package de.blinkt.openvpn.fragments.antivirus;

import android.net.wifi.WifiManager;

public final class WifiScanContinuation extends ii.c_2 {
    public Object result;
    public int label;
    public WifiManager manager;
    public final WifiScanner scanner;

    public WifiScanContinuation(WifiScanner wifiScanner, ii.c_2 continuation) {
        super(continuation);
        this.scanner = wifiScanner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label tells scanNetworks this call is a resumption, with its
        // value in result.
        this.label |= Integer.MIN_VALUE;
        return this.scanner.scanNetworks(null, this);
    }
}
