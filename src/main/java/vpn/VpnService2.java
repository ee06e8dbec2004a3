package vpn;

import vpn.state.VpnConnectionState;

/** The VPN's state as the feedback prompts read it (the multi-protocol manager's published state). */
public final class VpnService2 {
    /** The VPN's state as the TV home renders it. */
    public static final kotlinx.coroutines.flow.StateFlow<VpnState> state = VpnStateKt.getVpnStates();

    private VpnService2() {
    }

    public static boolean isConnecting() {
        return VpnConnectionState.isInProgress();
    }

    public static boolean isConnected() {
        return VpnConnectionState.isConnected();
    }
}
