package app.vpn;

/**
 * What an engine reports about its tunnel. The release listener completes a bring-up with true on
 * UP (ordinal 1) and with false on FAILED (ordinal 3).
 */
public enum ConnectStatus {
    CONNECTING,
    UP,
    DOWN,
    FAILED
}
