/*
 * Actions a notification can trigger; getEntries returns one shared entry list built from values()
 * when the class loads.
 */
package de.blinkt.openvpn.models;

import kotlin.enums.EnumEntriesKt;



public enum NotificationActionType {
    NONE,
    OPEN_SECURITY_SCORE,
    RECONNECT_VPN;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
