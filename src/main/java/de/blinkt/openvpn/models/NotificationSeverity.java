/*
 * Four notification severity levels, from info to error; getEntries returns one entry list built
 * from values() at class load.
 */
package de.blinkt.openvpn.models;

import kotlin.enums.EnumEntriesKt;



public enum NotificationSeverity {
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final kotlin.enums.EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
