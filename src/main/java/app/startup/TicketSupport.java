package app.startup;

import coroutines.NotificationUpdater;

/** Opens one ticket's conversation over the list; focusReply puts the cursor in the reply box. */
public final class TicketSupport extends NotificationUpdater {
    public final String ticketId;
    public final boolean focusReply;

    public TicketSupport(String ticketId, boolean focusReply) {
        this.ticketId = ticketId;
        this.focusReply = focusReply;
    }
}
