/*
 * Holds fixed lowercase string codes for the reasons a VPN connection ends, kept as static
 * compile-time constants that get copied into the code that uses them.
 */
package de.blinkt.openvpn.analyticsservice.model;

public final class DisconnectReason {
    /**
     * The only instance that can be made, since the constructor is private; the codes are static,
     * so no instance is needed to read them.
     */
    public static final DisconnectReason INSTANCE = new DisconnectReason();

    private DisconnectReason() {
    }

    public static final String APP_TERMINATION = "app_termination";
    public static final String NETWORK_ERROR = "network_error";
    public static final String NETWORK_LOST = "network_lost";
    public static final String NO_ENTITLED_SERVER = "no_entitled_server";
    public static final String PREMIUM_EXPIRED = "premium_expired";
    public static final String SERVER_DELETED = "server_deleted";
    public static final String SERVER_DISCONNECT = "server_disconnect";
    public static final String TIMEOUT = "timeout";
    public static final String TUNNEL_NOT_USABLE = "tunnel_not_usable";
    public static final String USER_INITIATED = "user_initiated";
    public static final String VPN_REVOKED = "vpn_revoked";
}
