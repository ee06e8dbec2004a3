package de.blinkt.openvpn.fragments.antivirus;

/**
 * Three marker instances with no equals override, so states are compared by identity.
 */
public final class ScanIdleState implements ScanResultState {
    public static final ScanIdleState DONE;
    public static final ScanIdleState IDLE = new ScanIdleState();
    public static final ScanIdleState LOADING = new ScanIdleState();
    // BlocklistFetcher's outcomes: no URL saved, a failed fetch, and a list that is not in hosts
    // format (REJECTED is DONE, which the view model reads as that).
    public static final ScanIdleState NO_URL = new ScanIdleState();
    public static final ScanIdleState FAILED = new ScanIdleState();

    static {
        ScanIdleState scanIdleState = new ScanIdleState();
        DONE = scanIdleState;
    }

    public static final ScanIdleState REJECTED = DONE;
}
