/*
 * Holds tables that map enum ordinals to small case numbers, for use by switch statements over
 * enums. The static initializer fills the stored table for SupportConnectionState: UNKNOWN maps to
 * 1, FAILED to 2, and every other constant stays 0. Each assignment is wrapped in a catch for
 * NoSuchFieldError, so an enum constant missing at run time leaves its slot 0 instead of failing
 * class loading.
 */
package vpnstate;

import de.blinkt.openvpn.feature.support.api.dto.SupportConnectionState;

import vpn.ConnectionStatus;

public abstract class ConnectionStateMap {
    public static final int[] $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportConnectionState;

    static {
        int[] supportStates = new int[SupportConnectionState.values().length];
        try {
            supportStates[SupportConnectionState.UNKNOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            supportStates[SupportConnectionState.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // This is the only table that is published. Switch code reads case numbers from it by
        // ordinal, and a 0 entry falls to the default branch.
        $SwitchMap$de$blinkt$openvpn$feature$support$api$dto$SupportConnectionState = supportStates;
        // Ordinal table for ConnectionStatus; built but not stored.
        int[] statusOrdinals = new int[ConnectionStatus.values().length];
        try {
            // The fixed indices 0 to 6 need ConnectionStatus to have at least seven constants. The
            // catches handle only NoSuchFieldError.
            statusOrdinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            statusOrdinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            statusOrdinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            statusOrdinals[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            // Indices 5 and 4 are written in swapped order, so ordinal 5 maps to 5 and ordinal 4
            // maps to 6.
            statusOrdinals[5] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            statusOrdinals[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ConnectionStatus connected = ConnectionStatus.CONNECTED;
            statusOrdinals[6] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
