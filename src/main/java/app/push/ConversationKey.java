package app.push;

/** The route of a support push or link that names a ticket: that ticket's conversation. */
public final class ConversationKey {
    public final String ticketId;

    public ConversationKey(String ticketId) {
        this.ticketId = ticketId;
    }
}
