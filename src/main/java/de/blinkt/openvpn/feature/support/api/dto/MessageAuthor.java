/*
 * Wire names for who wrote a support message. UNKNOWN carries a null wire value, so it never
 * equals a non-null string and is the only constant without a wire name.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



@Keep
public enum MessageAuthor implements WireEnum {
    PERSON("person"),
    TEAM("team"),
    UNKNOWN(null);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    MessageAuthor(String str) {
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
