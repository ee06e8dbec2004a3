/*
 * Two notification categories; getEntries returns a single entry list built from values() when the
 * class loads.
 */
package de.blinkt.openvpn.models;

import kotlin.enums.EnumEntriesKt;



public enum NotificationCategory {
    SECURITY,
    CONNECTION;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
