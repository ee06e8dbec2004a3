package de.blinkt.openvpn.fragments.antivirus;

/**
 * Three marker instances with no equals override, so states are compared by identity.
 */
public final class ScanIdleState implements ScanResultState {
    public static final ScanIdleState DONE;
    public static final ScanIdleState IDLE = new ScanIdleState();
    public static final ScanIdleState LOADING = new ScanIdleState();

    static {
        ScanIdleState scanIdleState = new ScanIdleState();
        DONE = scanIdleState;
    }
}
