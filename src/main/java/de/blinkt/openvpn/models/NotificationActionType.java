/*
 * Actions a notification can trigger; getEntries returns one shared entry list built from values()
 * when the class loads.
 */
package de.blinkt.openvpn.models;

import runtime.Intrinsics;

import enums.EnumEntries;

public enum NotificationActionType {
    NONE,
    OPEN_SECURITY_SCORE,
    RECONNECT_VPN;

    private static final EnumEntries $ENTRIES = Intrinsics.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
