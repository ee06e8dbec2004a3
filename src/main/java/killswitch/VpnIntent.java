package killswitch;

/**
 * Why the VPN is going down: the user asked, the app is switching servers or protocols, or the
 * drop was unexpected. Only an unexpected drop may engage the kill switch.
 */
public enum VpnIntent {
    USER,
    SWITCHING,
    UNEXPECTED
}
