/*
 * Wire names for a support ticket's state: new, replied, resolved or no reply needed. UNKNOWN
 * carries a null wire value.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



@Keep
public enum TicketState implements WireEnum {
    NEW("new"),
    REPLIED("replied"),
    RESOLVED("resolved"),
    NO_REPLY_NEEDED("no_reply_needed"),
    UNKNOWN(null);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    TicketState(String str) {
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
