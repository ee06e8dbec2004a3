package vpn.state;

/**
 * The app-wide state of the VPN connection, as VpnConnectionState holds it.
 */
public enum ConnectionStatus2 {
    DISCONNECTED,
    CONNECTING,
    VERIFYING,
    CONNECTED,
    RECONNECTING,
    PAUSED
}
