/*
 * Wire names for where a support request was opened from, such as a failed connection, purchase,
 * restore or login, the assistant, or a help topic. UNKNOWN carries a null wire value instead of a
 * string.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;



@Keep
public enum SupportOrigin implements WireEnum {
    CONNECTION_FAILURE("connection_failure"),
    PURCHASE_FAILURE("purchase_failure"),
    RESTORE_FAILURE("restore_failure"),
    LOGIN_FAILURE("login_failure"),
    SERVER_LIST_ERROR("server_list_error"),
    AI_ASSISTANT("ai_assistant"),
    SUPPORT_ENTRY("support_entry"),
    HELP_TOPIC("help_topic"),
    UNKNOWN(null);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    SupportOrigin(String str) {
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
