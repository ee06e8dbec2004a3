/*
 * Notification icon kinds, covering security changes, VPN state and plain warnings or info;
 * getEntries returns one entry list built at class load.
 */
package de.blinkt.openvpn.models;

import kotlin.enums.EnumEntriesKt;



public enum NotificationIconType {
    SECURITY,
    VPN_CONNECTED,
    VPN_DISCONNECTED,
    WARNING,
    INFO,
    SECURITY_INCREASE,
    SECURITY_DECREASE;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
