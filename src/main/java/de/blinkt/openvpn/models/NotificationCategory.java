/*
 * Two notification categories; getEntries returns a single entry list built from values() when the
 * class loads.
 */
package de.blinkt.openvpn.models;

import runtime.Intrinsics;

import enums.EnumEntries;

public enum NotificationCategory {
    SECURITY,
    CONNECTION;

    private static final EnumEntries $ENTRIES = Intrinsics.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
