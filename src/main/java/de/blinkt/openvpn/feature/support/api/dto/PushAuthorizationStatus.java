/*
 * Wire names for the push permission result. Unlike the other wire enums here, it has no null-wire
 * UNKNOWN entry, so every constant has a real wire string.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;

import ci.m_2;

import ii.a_2;

@Keep
public enum PushAuthorizationStatus implements WireEnum {
    AUTHORIZED("authorized"),
    DENIED("denied");

    private static final a_2 $ENTRIES = m_2.o(values());
    private final String wire;

    PushAuthorizationStatus(String str) {
        this.wire = str;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    @Override // de.blinkt.openvpn.feature.support.api.dto.WireEnum
    public String getWire() {
        return this.wire;
    }
}
