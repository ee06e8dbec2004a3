/*
 * Wire names for the push permission result. Unlike the other wire enums here, it has no null-wire
 * UNKNOWN entry, so every constant has a real wire string.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



@Keep
public enum PushAuthorizationStatus implements WireEnum {
    AUTHORIZED("authorized"),
    DENIED("denied");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    PushAuthorizationStatus(String str) {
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
