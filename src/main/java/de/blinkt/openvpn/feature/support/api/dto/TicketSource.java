/*
 * Wire names for what triggered a support ticket, ranging from billing and payment events to
 * connection problems and explicit support or web requests. Companion.fromWire maps a string back
 * to a constant and uses UNKNOWN as the catch-all.
 */
package de.blinkt.openvpn.feature.support.api.dto;

import androidx.annotation.Keep;

import ci.m_2;

import ii.a_2;

import qi.g_2;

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
    private static final a_2 $ENTRIES = m_2.o(values());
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
                if (m_2.b(ticketSource.getWire(), value)) {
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

        public /* synthetic */ Companion(g_2 defaultConstructorMarker) {
            this();
        }
    }

    TicketSource(String str) {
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
