package app.push;

import supportroute.SupportRoute;

/** The route of a support push or link that names a ticket: that ticket's conversation. */
public final class ConversationKey extends SupportRoute {
    public final String ticketId;

    public ConversationKey(String ticketId) {
        this.ticketId = ticketId;
    }
}
