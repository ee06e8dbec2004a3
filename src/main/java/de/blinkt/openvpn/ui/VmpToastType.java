/*
 * Four toast severity levels. getEntries returns a value built once from values() when the class
 * loads.
 */
package de.blinkt.openvpn.ui;

import ci.m_2;

import ii.a_2;

public enum VmpToastType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR;

    private static final a_2 $ENTRIES = m_2.o(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
