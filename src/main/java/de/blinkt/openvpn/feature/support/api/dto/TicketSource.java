/*
 * Wire names for what triggered a support ticket, ranging from billing and payment events to
 * connection problems and explicit support or web requests. Companion.fromWire maps a string back
 * to a constant and uses UNKNOWN as the catch-all.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;
import kotlin.Pair;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;




@Keep
public enum TicketSource implements WireEnum {
    PAYMENT_BACKED_OUT("payment_backed_out"),
    PAYMENT_FAILED("payment_failed"),
    TIMES_UP_CLOSED("times_up_closed"),
    PREMIUM_ENDED("premium_ended"),
    UPGRADE_CLOSED("upgrade_closed"),
    THUMBS_DOWN("thumbs_down"),
    RENEWAL_OFF("renewal_off"),
    BILLING_PROBLEM("billing_problem"),
    CONNECTION_DROPPED("connection_dropped"),
    FIRST_CONNECT_FAILED("first_connect_failed"),
    SHORT_SESSIONS("short_sessions"),
    SERVER_HOPPING("server_hopping"),
    SUPPORT("support"),
    WEB("web"),
    UNKNOWN(null);

    public static final Companion Companion = new Companion(null);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    public static final class Companion {
        private Companion() {
        }

        /** Exact wire match; otherwise the entry with a null wire value. */
        public final TicketSource fromWire(String value) {
            // A null input yields null rather than UNKNOWN, so callers must handle both.
            if (value == null) {
                return null;
            }
            // Exact, case-sensitive match comes first: "web" gives WEB, but "Web" matches nothing
            // in this loop.
            for (TicketSource ticketSource : TicketSource.values()) {
                if (Intrinsics.areEqual(ticketSource.getWire(), value)) {
                    return ticketSource;
                }
            }
            // Falls back to the first constant whose wire is null, which is UNKNOWN, so "Web" or
            // any unlisted value returns UNKNOWN.
            for (TicketSource ticketSource2 : TicketSource.values()) {
                if (ticketSource2.getWire() == null) {
                    return ticketSource2;
                }
            }
            // Reached only if no constant had a null wire, which the current constants rule out.
            return null;
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    TicketSource(String str) {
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
