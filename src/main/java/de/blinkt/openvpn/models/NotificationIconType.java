/*
 * Notification icon kinds, covering security changes, VPN state and plain warnings or info;
 * getEntries returns one entry list built at class load.
 */
package de.blinkt.openvpn.models;

import runtime.Intrinsics;

import enums.EnumEntries;

public enum NotificationIconType {
    SECURITY,
    VPN_CONNECTED,
    VPN_DISCONNECTED,
    WARNING,
    INFO,
    SECURITY_INCREASE,
    SECURITY_DECREASE;

    private static final EnumEntries $ENTRIES = Intrinsics.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
