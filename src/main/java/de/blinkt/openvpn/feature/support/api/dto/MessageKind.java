/*
 * Wire names for the kind of content in a support message: text, voice, video or image. UNKNOWN
 * carries a null wire value and matches no incoming string by name.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;

import ci.m_2;

import ii.a_2;

@Keep
public enum MessageKind implements WireEnum {
    TEXT("text"),
    VOICE("voice"),
    VIDEO("video"),
    IMAGE("image"),
    UNKNOWN(null);

    private static final a_2 $ENTRIES = m_2.o(values());
    private final String wire;

    MessageKind(String str) {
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
