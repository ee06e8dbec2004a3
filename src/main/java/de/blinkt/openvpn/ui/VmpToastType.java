/*
 * Four toast severity levels. getEntries returns a value built once from values() when the class
 * loads.
 */
package de.blinkt.openvpn.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VmpToastType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final EnumEntries<VmpToastType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VmpToastType> getEntries() {
        return $ENTRIES;
    }
}
