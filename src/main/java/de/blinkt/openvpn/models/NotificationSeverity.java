/*
 * Four notification severity levels, from info to error; getEntries returns one entry list built
 * from values() at class load.
 */
package de.blinkt.openvpn.models;

import runtime.Intrinsics;

import enums.EnumEntries;

public enum NotificationSeverity {
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final EnumEntries $ENTRIES = Intrinsics.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
