// Stand-in for the OpenVPN core library's ConnectionStatus (not served by any registry): the
// levels of a tunnel that the app reads, written from the app's callers.
package de.blinkt.openvpn.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING_SERVER_REPLIED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_AUTH_FAILED,
    UNKNOWN_LEVEL
}
