/*
 * Wire names for a thumbs-up or thumbs-down rating, and UNKNOWN carries a null wire value. @Keep
 * stops code shrinking from removing or renaming the constants.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;

import ci.m_2;

import ii.a_2;

@Keep
public enum SupportRating implements WireEnum {
    UP("up"),
    DOWN("down"),
    UNKNOWN(null);

    private static final a_2 $ENTRIES = m_2.o(values());
    private final String wire;

    SupportRating(String str) {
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
