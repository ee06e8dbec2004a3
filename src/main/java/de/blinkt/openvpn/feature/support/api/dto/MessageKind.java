/*
 * Wire names for the kind of content in a support message: text, voice, video or image. UNKNOWN
 * carries a null wire value and matches no incoming string by name.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



@Keep
public enum MessageKind implements WireEnum {
    TEXT("text"),
    VOICE("voice"),
    VIDEO("video"),
    IMAGE("image"),
    UNKNOWN(null);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    MessageKind(String str) {
        this.wire = str;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @Override // de.blinkt.openvpn.feature.support.api.dto.WireEnum
    public String getWire() {
        return this.wire;
    }
}
