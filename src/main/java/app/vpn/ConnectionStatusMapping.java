/*
 * Maps each ConnectionStatus ordinal to a case number: connected 1, auth failed 2, not connected
 * 3, any other status 0.
 */
package app.vpn;

import de.blinkt.openvpn.core.ConnectionStatus;

public abstract class ConnectionStatusMapping {
    public static final int[] $SwitchMap$de$blinkt$openvpn$core$ConnectionStatus;

    static {
        int[] is = new int[ConnectionStatus.values().length];
        // A constant that cannot be resolved at run time throws NoSuchFieldError, swallowed so its
        // slot stays 0.
        try {
            is[ConnectionStatus.LEVEL_CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionStatus.LEVEL_AUTH_FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ConnectionStatus.LEVEL_NOTCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$blinkt$openvpn$core$ConnectionStatus = is;
    }
}
